/*
 * OkHttp interceptor whose mode picks one of two behaviours. Mode 0 attaches the StudentSession
 * token as a Bearer header and clears the session when the server answers 401. Every other mode
 * shapes caching of GET requests: user API GETs get a _profile_revision query parameter, so each
 * revision has its own cache key; GETs while offline are served only from the cache; online user
 * API GETs bypass the cache. RetrofitProvider adds the cache mode before the auth mode, so the
 * revision parameter and cache directives are already on the request when the token is added.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.session.StudentSession;

import com.fenlenor.android.util.UserApiPaths;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthCacheInterceptor implements Interceptor {
    public final int mode;
    public final Context context;

    public AuthCacheInterceptor(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        switch (mode) {
            case 0: {
                // A null or empty token leaves the request without an Authorization header rather
                // than sending an empty Bearer value.
                String token = StudentSession.getToken(context);
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                if (token != null && !token.isEmpty()) {
                    builder.header("Authorization", "Bearer " + token);
                }

                builder.method(request.method(), request.body());

                Response response = chain.proceed(builder.build());
                if (response.code() == 401) {
                    // Unauthorized: clear the stored session
                    StudentSession.clearSession(context);
                }
                // The 401 response is still handed back, so callers see the failure after the
                // session has already been cleared.
                return response;
            }
            default: {
                Request request = chain.request();
                // A null revision is sent as "0"; a stored revision of "5" adds
                // _profile_revision=5 to a user API GET. setQueryParameter replaces any value
                // already present rather than adding a second one.
                String revision = StudentSession.getProfileCacheRevision(context);
                if ("GET".equalsIgnoreCase(request.method()) && UserApiPaths.isUserApiPath(request.url().encodedPath())) {
                    request = request.newBuilder()
                            .url(request.url().newBuilder()
                                    .setQueryParameter("_profile_revision", revision == null ? "0" : revision)
                                    .build())
                            .build();
                }
                if ("GET".equalsIgnoreCase(request.method())) {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Online means the active network reports NET_CAPABILITY_INTERNET. A missing
                    // ConnectivityManager, no active network, or no capabilities all count as
                    // offline.
                    boolean online = false;
                    if (connectivityManager != null) {
                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        NetworkCapabilities capabilities = activeNetwork != null
                                ? connectivityManager.getNetworkCapabilities(activeNetwork)
                                : null;
                        online = capabilities != null
                                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    }
                    if (!online) {
                        // Offline: answer only from the cache, accepting entries up to seven days old
                        request = request.newBuilder()
                                .cacheControl(new CacheControl.Builder()
                                        .onlyIfCached()
                                        .maxStale(7, TimeUnit.DAYS)
                                        .build())
                                .build();
                        // Returning here skips the FORCE_NETWORK step below. With onlyIfCached,
                        // OkHttp answers a cache miss with a 504 response instead of going to the
                        // network.
                        return chain.proceed(request);
                    }
                }
                // Online user API GETs always go to the network, so the cache serves them only
                // while offline. Other GETs follow normal HTTP caching.
                if ("GET".equalsIgnoreCase(request.method()) && UserApiPaths.isUserApiPath(request.url().encodedPath())) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                }
                return chain.proceed(request);
            }
        }
    }
}
