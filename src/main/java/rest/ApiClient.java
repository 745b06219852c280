package rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pririlia.pleplem.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the app's API, or for another base URL such as Precios Claros.
 * Callbacks run on the main thread, where the screens update their views.
 */
public class ApiClient {

    private ApiInterface apiService;

    public ApiClient(Context context) {
        // The app's own base URL comes from the api_base_url string resource.
        this(context, context.getString(R.string.api_base_url));
    }

    public ApiClient(Context context, String baseUrl) {
        // Each callback is posted to the main looper, so onResponse and onFailure may touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Every ApiClient builds its own Retrofit. Retrofit rejects a base URL that does not end
        // in "/".
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);
    }

    public ApiInterface getApiService() {
        return apiService;
    }
}
