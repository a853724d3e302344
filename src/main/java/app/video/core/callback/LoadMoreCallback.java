/*
 * Retrofit callback for paging the signed-in user's video list: a successful page extends
 * fragment.Videos and redraws videoAdapter. Page_token is static, so the token belongs to the
 * Fragment_UserLogin class and is shared by every instance, not held by this fragment.
 */
package app.video.core.callback;

import androidx.annotation.NonNull;

import com.pelrerel.official.fragment.Fragment_UserLogin;
import com.pelrerel.official.model.videoget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The next page of the user's own videos: its videos join Fragment_UserLogin.Videos and its token
 * replaces Fragment_UserLogin.Page_token, "0" when the server gives none.
 */
public class LoadMoreCallback implements Callback<videoget> {

    public final Fragment_UserLogin fragment;

    public LoadMoreCallback(Fragment_UserLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<videoget> call, @NonNull Response<videoget> response) {
        try {
            videoget result = response.body();
            if (result != null && "true".equalsIgnoreCase(result.success)) {
                // This is a static write through the class, not through the held fragment.
                Fragment_UserLogin.Page_token = result.nextPageToken != null ? result.nextPageToken : "0";
                // A null items list throws here after Page_token has already changed; the catch
                // prints it.
                fragment.Videos.addAll(result.items);
                fragment.videoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<videoget> call, @NonNull Throwable t) {
        // A failure leaves the token and the list unchanged.
        t.printStackTrace();
    }
}
