/*
 * Facebook login handler shared by two screens. It reads the SDK's current profile and the access
 * token's user id, and persists them through save before touching any screen. The fragment is
 * checked first, so the activity branch runs only when fragment is null. The static save is the
 * one place that writes the four preference keys for both paths.
 */
package app.video.core.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.pelrerel.official.R;
import com.pelrerel.official.fragment.Fragment_UserLogin;
import com.pelrerel.official.home.Activity_Upload;
import com.pelrerel.official.home.Activity_UserLoginDetect;

/**
 * After sign-in: keeps the user's id, names and picture in the preferences Fragment_UserLogin and
 * Activity_Upload read ("u_id", "firstname", "lastname", "pic"). In Fragment_UserLogin it then
 * shows the user panel and loads the user's videos; in Activity_UserLoginDetect it opens the
 * upload screen.
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public Fragment_UserLogin fragment;
    public Activity_UserLoginDetect activity;

    public FacebookLoginCallback(Fragment_UserLogin fragment) {
        this.fragment = fragment;
    }

    public FacebookLoginCallback(Activity_UserLoginDetect activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The current profile is the one the SDK holds at this moment. Its picture URI is
        // requested at 200x200 and kept as a string.
        Profile profile = Profile.getCurrentProfile();
        String userId = result.getAccessToken().getUserId();
        String firstName = profile.getFirstName();
        String lastName = profile.getLastName();
        String pic = profile.getProfilePictureUri(200, 200).toString();

        if (fragment != null) {
            // The preferences are written first. The fields below mirror the same four values for
            // code that reads the fragment directly.
            save(fragment.preferences, userId, firstName, lastName, pic);
            fragment.U_Id = userId;
            fragment.FirstName = firstName;
            fragment.LastName = lastName;
            fragment.pic = pic;
            fragment.NameText.setText(firstName + " " + lastName);
            // Image load errors are only printed. The placeholder covers both loading and failure.
            try {
                Glide.with(fragment.UserIcon.getContext()).load(pic).apply(new RequestOptions().placeholder(R.drawable.placeholderuser).error(R.drawable.placeholderuser)).into(fragment.UserIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The panel swap happens before loadVideos, so the video request starts with the user
            // panel already on screen.
            fragment.Userinfo.setVisibility(View.VISIBLE);
            fragment.Loginpage.setVisibility(View.GONE);
            fragment.loadVideos();
        } else {
            // The activity path writes the same keys into the preferences file
            // "com.pelrerel.official". finish() drops the login screen from the back stack, so
            // Back from the upload screen does not return to it.
            save(activity.getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE), userId, firstName, lastName, pic);
            activity.startActivity(new Intent(activity, Activity_Upload.class));
            activity.finish();
        }
    }

    /**
     * apply() writes to disk in the background, but the new values are visible at once through the
     * same SharedPreferences. A null value removes that key instead of storing it.
     */
    public static void save(SharedPreferences preferences, String userId, String firstName, String lastName, String pic) {
        preferences.edit()
                .putString("u_id", userId)
                .putString("firstname", firstName)
                .putString("lastname", lastName)
                .putString("pic", pic)
                .apply();
    }
}
