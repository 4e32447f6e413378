/*
 * Lazily builds one Retrofit ApiService and hands it out from a synchronized getter, so callers on
 * any thread share it. Each request goes through an interceptor that reads Host.APP_VERSION and
 * Host.UUID when the request is sent, and response callbacks are posted to the main looper, so
 * ApiCallBack code may update LiveData with setValue.
 */
package app.yyds.library_network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API service for Host.BASE_URL; callbacks are delivered on the main thread.
 */
public final class HttpHelper {
    private static Context appContext;
    private static ApiService apiService;
    private static String apiBaseUrl;

    private HttpHelper() {
    }

    public static void setContext(Context context) {
        // Keeping only the application context stops this static field from holding an activity
        // alive.
        appContext = context.getApplicationContext();
    }

    public static synchronized ApiService getApiService() {
        // Rebuilt when the base URL setting changes, so the next call goes to the new server.
        if (apiService == null || !Host.BASE_URL.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("appVersion", Host.APP_VERSION)
                            .header("uuid", Host.UUID)
                            .build()))
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(Host.BASE_URL)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Recording the URL used lets the check above notice a later change to Host.BASE_URL.
            apiBaseUrl = Host.BASE_URL;
        }
        return apiService;
    }
}
