/*
 * Builds and caches one Retrofit instance, keyed on the base URL read from the fenlenor.server
 * system property. getRetrofit is synchronized and rebuilds the client, Gson and Retrofit only
 * when that URL differs from the one the cached instance was built with. Changing the property
 * between calls therefore switches servers. The OkHttp client chains the cache, header and auth
 * interceptors over a disk cache.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitProvider {

    public static volatile Retrofit retrofit;
    public static volatile String baseUrl;

    public static synchronized Retrofit getRetrofit(Context context) {
        // The application context is used for the cache directory and the interceptors, so a
        // passed Activity is not held by the long-lived client.
        Context appContext = context.getApplicationContext();
        // "fenlenor.server" points the app at another server (the loopback stand-in); unset, the real one.
        String targetBase = System.getProperty("fenlenor.server", "https://api.learning-service.example/api/v1/user/");
        // Both fields are written only after a full build, so the cached instance is reused only
        // for the same target URL.
        if (retrofit != null && baseUrl != null && baseUrl.equals(targetBase)) {
            return retrofit;
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // 48L * 1024L * 1024L gives a 50,331,648-byte cache in the http folder. Application
        // interceptors run in the order added: cache shaping, JSON headers, token, logging.
        // HeaderInterceptor(1) runs only for requests that reach the network.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(appContext.getCacheDir(), "http"), 48L * 1024L * 1024L))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .addInterceptor(new AuthCacheInterceptor(appContext, 1))
                .addInterceptor(new HeaderInterceptor(0))
                .addInterceptor(new AuthCacheInterceptor(appContext, 0))
                .addInterceptor(logging)
                .addNetworkInterceptor(new HeaderInterceptor(1))
                .retryOnConnectionFailure(true)
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)
                .build();

        GsonBuilder builder = new GsonBuilder();
        // Media values are read and written through MediaAdapter; other types use Gson's default
        // reflection.
        builder.registerTypeAdapter(com.fenlenor.android.model.PracticeModels.Media.class, new MediaAdapter());
        Gson customGson = builder.create();

        retrofit = new Retrofit.Builder()
                .baseUrl(targetBase)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(customGson))
                // Callbacks run on the main thread, as Retrofit does on a device; stated here so the
                // same holds on a JVM host, where Retrofit would otherwise call back on OkHttp's threads.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        baseUrl = targetBase;

        return retrofit;
    }
}
