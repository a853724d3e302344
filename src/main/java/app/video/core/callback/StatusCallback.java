/*
 * Retrofit callback that extends the player's queue with the next page of videos. The list is
 * MainActivity's static videoList and the token is PlayerActivity_Status's static nextPageToken,
 * so any screen that refills that list (Activity_Download does) shares them with the player.
 * activity only supplies the adapter to redraw.
 */
package app.video.core.callback;

import androidx.annotation.NonNull;

import com.pelrerel.official.AppData;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.home.PlayerActivity_Status;
import com.pelrerel.official.model.videoget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The player's next page: its videos join MainActivity.videoList, which the player pages through,
 * and its token replaces PlayerActivity_Status.nextPageToken, "0" when the server gives none.
 */
public class StatusCallback implements Callback<videoget> {

    public final PlayerActivity_Status activity;

    public StatusCallback(PlayerActivity_Status activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<videoget> call, @NonNull Response<videoget> response) {
        try {
            videoget result = response.body();
            // The reply is applied only when success is "true" in any case.
            if (result != null && "true".equalsIgnoreCase(result.success)) {
                PlayerActivity_Status.nextPageToken = result.nextPageToken != null ? result.nextPageToken : "0";
                AppData.addVideos(result.items, MainActivity.videoList);
                // The redraw follows the append, so the new positions exist when the adapter binds
                // them.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<videoget> call, @NonNull Throwable t) {
        // A failure only prints; the player keeps its current queue.
        t.printStackTrace();
    }
}
