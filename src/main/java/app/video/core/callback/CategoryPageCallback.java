/*
 * Retrofit callback that appends a fetched page of videos to whichever category grid built it and
 * stores the server's next-page token there. Each constructor sets one host field and leaves the
 * other null; onResponse checks funny first and otherwise writes to status. The token and the list
 * change before notifyDataSetChanged, so the redraw already includes the new items.
 */
package app.video.core.callback;

import androidx.annotation.NonNull;

import com.pelrerel.official.AppData;
import com.pelrerel.official.home.Category_Funny;
import com.pelrerel.official.home.Category_Status;
import com.pelrerel.official.model.videoget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The next page of a category grid (Category_Funny or Category_Status): its videos join the
 * grid's list and its token replaces the grid's, "0" when the server gives none.
 */
public class CategoryPageCallback implements Callback<videoget> {

    public Category_Funny funny;
    public Category_Status status;

    public CategoryPageCallback(Category_Funny activity) {
        this.funny = activity;
    }

    public CategoryPageCallback(Category_Status activity) {
        this.status = activity;
    }

    @Override
    public void onResponse(@NonNull Call<videoget> call, @NonNull Response<videoget> response) {
        try {
            videoget result = response.body();
            // The page is applied only when the body exists and success equals "true" in any case
            // ("TRUE" passes; "false" or null does not). Anything else leaves the grid and its
            // token untouched.
            if (result != null && "true".equalsIgnoreCase(result.success)) {
                String token = result.nextPageToken != null ? result.nextPageToken : "0";
                if (funny != null) {
                    funny.nextPageToken = token;
                    AppData.addVideos(result.items, funny.videoList);
                    funny.adapter.notifyDataSetChanged();
                } else {
                    status.nextPageToken = token;
                    AppData.addVideos(result.items, status.videos);
                    status.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception in the update, such as a null items list inside addVideos, is printed
            // and swallowed here instead of reaching Retrofit.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<videoget> call, @NonNull Throwable t) {
        // A network failure changes nothing, so the grid keeps its old token and items.
        t.printStackTrace();
    }
}
