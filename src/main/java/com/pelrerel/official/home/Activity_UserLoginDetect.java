package com.pelrerel.official.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.r;
import com.pelrerel.official.R;

import app.video.core.callback.FacebookLoginCallback;
import e.f.f_2;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;

/**
 * The upload tab's login screen: signs in like Fragment_UserLogin, then opens Activity_Upload.
 */
public class Activity_UserLoginDetect extends AppCompatActivity {

    public final f_2 callbackManager = new com.facebook.internal.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_detect);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.upload));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        LinearLayout llFbButton = findViewById(R.id.llFbButton);
        llFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r.a().d(Activity_UserLoginDetect.this, Arrays.asList("public_profile", "email"));
                r.a().g(callbackManager, new FacebookLoginCallback(Activity_UserLoginDetect.this));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((com.facebook.internal.c_2) callbackManager).a(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
