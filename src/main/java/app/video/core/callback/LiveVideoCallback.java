/*
 * Retrofit callback that appends one fetched page of live rooms to Fragment_Live and stores the
 * next-page token before redrawing the adapter.
 */
package app.video.core.callback;

import androidx.annotation.NonNull;

import com.pelrerel.official.fragment.Fragment_Live;
import com.pelrerel.official.model.liveget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The next page of live rooms: its rooms join Fragment_Live.videoList and its token replaces the
 * fragment's, "0" when the server gives none.
 */
public class LiveVideoCallback implements Callback<liveget> {

    public final Fragment_Live fragment;

    public LiveVideoCallback(Fragment_Live fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<liveget> call, @NonNull Response<liveget> response) {
        try {
            liveget result = response.body();
            // Only a body whose success equals "true", ignoring case, is applied. Anything else
            // leaves the list and the token as they were.
            if (result != null && "true".equalsIgnoreCase(result.success)) {
                fragment.nextPageToken = result.nextPageToken != null ? result.nextPageToken : "0";
                // This adds with addAll directly rather than through AppData. A null items list
                // throws here after the token has already changed, and the catch below prints it.
                fragment.videoList.addAll(result.items);
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<liveget> call, @NonNull Throwable t) {
        // A failure only prints; nothing on screen changes.
        t.printStackTrace();
    }
}
