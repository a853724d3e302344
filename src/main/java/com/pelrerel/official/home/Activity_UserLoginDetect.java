/*
 * Shows a screen whose button starts a Facebook sign-in asking for the public profile and email,
 * and hands the outcome to a FacebookLoginCallback built on this activity. The login result comes
 * back through onActivityResult, which must pass it to callbackManager for the registered callback
 * to run. The toolbar's up arrow closes the screen the same way the back key does.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.pelrerel.official.R;

import app.video.core.callback.FacebookLoginCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;

/**
 * The upload tab's login screen: signs in like Fragment_UserLogin, then opens Activity_Upload.
 */
public class Activity_UserLoginDetect extends AppCompatActivity {

    /**
     * One manager lives as long as the activity. The callback registered on it in the click
     * handler only hears the results that onActivityResult passes in.
     */
    public final CallbackManager callbackManager = new CallbackManagerImpl();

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
                LoginManager.getInstance().logInWithReadPermissions(Activity_UserLoginDetect.this, Arrays.asList("public_profile", "email"));
                // This runs on every tap, after the login request has been started. The result
                // arrives later through onActivityResult, so the callback is already registered
                // when the result is dispatched.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(Activity_UserLoginDetect.this));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call, the SDK's login result never reaches the FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its interceptors take part in inflating
        // this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
