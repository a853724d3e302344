/*
 * Plays the stream URL from the launching intent in a JZVD player backed by JZMediaExo, starting
 * as soon as the screen is created. A back press is first offered to Jzvd, which may consume it.
 * Pausing the activity releases every video.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrerel.official.R;
import com.pelrerel.official.library.JZMediaExo;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Plays the live room whose URL comes in the "video_url" extra.
 */
public class PlayerActivity_Live extends AppCompatActivity {

    public JzvdStd player;
    public String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_live);

        videoUrl = getIntent().getStringExtra("video_url");

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        player = findViewById(R.id.videoplayer);
        // The empty string is the title, and JZMediaExo.class is the media engine the player uses
        // for this source.
        player.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd consumed the key, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases playback when the screen is left. Returning to the screen does not start it
        // again, because playback is only started in onCreate.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
