package app.video.core.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is the setting "backend.url" (a system property),
 * "http://localhost:8080/" when unset. A changed setting is picked up by the next getClient().
 */
public class RetrofitClient {

    public static final String DEFAULT_URL = "http://localhost:8080/";

    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static String baseUrl() {
        return System.getProperty("backend.url", DEFAULT_URL);
    }

    public static synchronized Retrofit getClient() {
        String url = baseUrl();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            // Responses are handed to the callbacks on the main thread, as Retrofit does on a
            // device; the callbacks update views.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
            retrofitUrl = url;
        }
        return retrofit;
    }
}
