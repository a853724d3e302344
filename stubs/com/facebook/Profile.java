// Sign-in stand-in (Facebook SDK): the signed-in account's profile. Its names and picture are
// the stand-in's own settings, the system properties "signin.firstname", "signin.lastname" and
// "signin.picture" (defaults "Demo", "User" and no picture); there is no profile while signed out.
package com.facebook;

import android.net.Uri;

public class Profile {

    public static Profile getCurrentProfile() {
        return AccessToken.getCurrentAccessToken() == null ? null : new Profile();
    }

    public String getFirstName() {
        return System.getProperty("signin.firstname", "Demo");
    }

    public String getLastName() {
        return System.getProperty("signin.lastname", "User");
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(System.getProperty("signin.picture", ""));
    }
}
