/*
 * Builds the Retrofit instance that the app's service calls go through; each getClient call
 * creates a new OkHttpClient and Retrofit. Every request passes one interceptor, which adds the
 * saved bearer token unless the request opts out. Responses are delivered on the main thread.
 */
package com.jaltedex.algofox.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jaltedex.algofox.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    // the server's address: the string resource server_url, which the system property algofox.server.url overrides
    public static final String SERVER_URL_PROPERTY = "algofox.server.url";

    public Retrofit getClient(Context context) {
        final Context appContext = context.getApplicationContext();
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY, appContext.getString(R.string.server_url));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // A request opts out of the token by carrying No-Authorization: true, and that
                    // marker header is removed before the request is sent.
                    if ("true".equals(request.header("No-Authorization"))) {
                        builder.removeHeader("No-Authorization");
                    } else {
                        SharedPreferences sharedPreferences = appContext.getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE);
                        // The token is read from preferences on each request, so a token saved
                        // after login takes effect without rebuilding the client. With no token
                        // saved, the request goes out without an Authorization header.
                        String token = sharedPreferences.getString("AuthToken", null);
                        if (token != null) {
                            builder.header("Authorization", "Bearer " + token);
                        }
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        // Callbacks are posted to the main looper, so code in a callback can update views
        // directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
