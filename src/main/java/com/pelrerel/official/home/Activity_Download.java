/*
 * Screen that lists recorded downloads in a grid and hands them to the player. loadDownloads
 * rebuilds videoList from DatabaseHelper on create and on every pull-to-refresh, then redraws the
 * grid and toggles the empty view. openPlayer copies the same list into MainActivity's static
 * videoList, which the player pages through, and passes the tapped index as the "position" extra.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videomodel;

import app.video.core.adapter.VideoAdapter;
import app.video.core.database.DatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Downloads grid filled from DatabaseHelper; a tap opens the player at that video.
 */
public class Activity_Download extends AppCompatActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    public ArrayList<videomodel> videoList = new ArrayList<>();
    public VideoAdapter adapter;
    public DatabaseHelper dbHelper;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noVideoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.downloads));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dbHelper = new DatabaseHelper(getApplicationContext());

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);

        // checkTablet picks four columns on tablets and two elsewhere.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 2);
        }
        recyclerView.setLayoutManager(layoutManager);

        // The click listener forwards only the position. That index fits both videoList and the
        // copy made in openPlayer.
        adapter = new VideoAdapter(getApplicationContext(), videoList, new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(videomodel video, int position) {
                openPlayer(position);
            }
        });
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });

        loadDownloads();
    }

    public void loadDownloads() {
        // Clearing first means a database error leaves an empty grid with the no-video layout
        // shown, not stale rows.
        videoList.clear();
        try {
            videoList.addAll(dbHelper.getDownloads());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The redraw, the spinner stop and the empty-state update all run whether or not the load
        // succeeded.
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        noVideoLayout.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void openPlayer(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Status.class);
            intent.putExtra("position", position);
            // The player's list is replaced, not appended to, so the video at position n in this
            // grid is at position n in the player.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its inflation interceptors apply to this screen's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
