/*
 * Retrofit callback that fills Fragment_Category's house-ad views from one adsget reply. A
 * non-null body makes the layout visible, sets the title, description, button text and icon, and
 * installs a tap listener. A null body or a network failure hides the layout.
 */
package app.video.core.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.pelrerel.official.fragment.Fragment_Category;
import com.pelrerel.official.model.adsget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the house ad on top of Fragment_Category; a tap opens the ad's URL. Without an ad the
 * layout is hidden.
 */
public class MyAdsCallback implements Callback<adsget> {

    public final Fragment_Category fragment;

    public MyAdsCallback(Fragment_Category fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<adsget> call, @NonNull Response<adsget> response) {
        try {
            if (response.body() != null) {
                final adsget ad = response.body();
                // Visibility is set first, so if a later step throws, the layout stays shown with
                // whatever text was already set.
                fragment.adLayout.setVisibility(View.VISIBLE);
                fragment.adTitle.setText(ad.adtitle);
                fragment.adDescription.setText(ad.addes);
                // The ad's type string doubles as the button label.
                fragment.installButton.setText(ad.adstype);
                try {
                    // Icon errors are caught on their own, so a failed image load does not skip
                    // the tap listener below.
                    Glide.with(fragment.adIcon.getContext()).load(ad.adsicon).into(fragment.adIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener captures this reply's final ad, so each tap opens its adsurl; a
                // later reply replaces the listener.
                fragment.adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.adsurl));
                        // NEW_TASK lets the view's context start the viewer even when that context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                });
            } else {
                fragment.adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<adsget> call, @NonNull Throwable t) {
        t.printStackTrace();
        // The layout is hidden on failure, so no empty ad frame stays on screen.
        fragment.adLayout.setVisibility(View.GONE);
    }
}
