/*
 * Interceptor whose mode either adds JSON Content-Type and Accept headers to each request (mode 0)
 * or adds cache headers to GET responses that lack them (mode 1). RetrofitProvider installs mode 0
 * as an application interceptor and mode 1 as a network interceptor. Mode 1 therefore edits
 * responses before OkHttp's cache decides whether to store them.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public final int mode;

    public HeaderInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        switch (mode) {
            case 0:
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .build());
            case 1: {
                // GET responses without their own Cache-Control get a short private cache lifetime
                Response response = chain.proceed(chain.request());
                // max-age=120 lets the cache reuse the response for two minutes, and
                // stale-if-error allows a stale copy for up to a day on errors. Vary:
                // Authorization ties cached entries to the Authorization header value.
                if ("GET".equalsIgnoreCase(chain.request().method()) && response.header("Cache-Control") == null) {
                    return response.newBuilder()
                            .header("Cache-Control", "private, max-age=120, stale-if-error=86400")
                            .header("Vary", "Authorization")
                            .build();
                }
                return response;
            }
            default:
                // Only modes 0 and 1 are created; any other passes the request through unchanged.
                return chain.proceed(chain.request());
        }
    }
}
