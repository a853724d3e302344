package app.video.adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The download count request is fire-and-forget; the result is ignored
public class DownloadCountCallback implements Callback<Void> {

    /**
     * The argument is not kept; nothing in this class reads it.
     */
    public DownloadCountCallback(DownloadCompleteCallback downloadCompleteCallback) {
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
    }
}
