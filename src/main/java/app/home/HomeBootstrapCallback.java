/*
 * Handles the home bootstrap reply for a SettingsFragment. Results for a stale request are
 * dropped. Otherwise it checks the session, the network origin, the body's user and the client
 * release data, then maps them to a SettingsState stored in the page's accountState. The page's
 * binding and request id must still equal those captured at construction for any page field to
 * change. A valid newer release may carry a store link, but only after the URL passes a chain of
 * shape checks; any failed check leaves it null. Both callbacks end with updateStatusText.
 */
package app.home;

import app.binding.SettingsFormBinding;
import app.session.StudentSession;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.util.MarketLinkUtils;
import com.fenlenor.android.util.SettingsState;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HomeBootstrapCallback implements Callback {
    public final SettingsFragment owner;
    public final SettingsFormBinding request;
    /**
     * These values describe the request as it was sent, and the callbacks compare them with the
     * page's live state instead of trusting the reply alone.
     */
    public final long requestId;
    public final String userId;

    public HomeBootstrapCallback(SettingsFragment owner, SettingsFormBinding request, long requestId, String userId) {
        this.owner = owner;
        this.request = request;
        this.requestId = requestId;
        this.userId = userId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        SettingsFragment page = this.owner;
        SettingsFormBinding binding = this.request;
        long requestId = this.requestId;

        // A reply is applied only while the fragment is added and still holds the same binding and
        // request id, so a reply to a superseded request or a recreated view is discarded without
        // touching state.
        if (page.isAdded() && page.binding == binding && page.requestId == requestId) {
            // Clearing pendingCall and saving first means the page no longer treats a call as in
            // flight, whichever branch follows.
            page.pendingCall = null;
            page.saving = false;
            
            // Without an activity currentUserId is null, so sessionMatch is false and the result
            // is treated as a missing session.
            String currentUserId = (page.getActivity() == null) ? null : StudentSession.getUserId(page.requireContext());
            boolean sessionMatch = this.userId.equals(currentUserId);
            
            okhttp3.Response raw = response.raw();
            okhttp3.Response network = raw.networkResponse();
            // OkHttp's networkResponse is null when the reply came only from cache, which fails
            // networkOk; a fresh 200 or a revalidated 304 passes.
            boolean networkOk = network != null && (network.code() == 200 || network.code() == 304);
            
            HomeBootstrapResponse body = (HomeBootstrapResponse) response.body();
            // A body naming a different user rejects the result, but a body without user_summary
            // or without an id does not.
            boolean bodyUserMismatch = false;
            if (body != null && body.data != null && body.data.user_summary != null) {
                String bodyUserId = body.data.user_summary.id;
                if (bodyUserId != null && !this.userId.equals(bodyUserId)) {
                    bodyUserMismatch = true;
                }
            }
            
            if (sessionMatch && !bodyUserMismatch && networkOk && response.isSuccessful() && body != null && body.success && body.data != null) {
                HomeBootstrapResponse.ClientRelease release = body.data.client_release;
                String packageName = page.requireContext().getPackageName();
                // The release is unusable if it is inactive, if MARKET_IDS lacks "website", if the
                // package name is over 255 characters or is not at least two dot-separated
                // segments each starting with a letter, or if the version codes are not positive
                // with min not above latest; for example "app" fails the pattern while "a.b_1"
                // passes.
                boolean invalidRelease = release == null || !release.active || !MarketLinkUtils.MARKET_IDS.contains("website") || packageName == null || packageName.length() > 255 || !packageName.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+") || release.min_version_code <= 0 || release.latest_version_code <= 0 || release.min_version_code > release.latest_version_code;
                
                SettingsState newState;
                if (invalidRelease) {
                    // State 1 carries neither a version nor a link.
                    newState = new SettingsState(1, null, null);
                } else {
                    String version = release.latest_version == null ? null : release.latest_version.trim();
                    // A version that is blank after trimming, longer than 64 characters or holding
                    // control characters is dropped to null instead of failing the release.
                    if (version != null && (version.isEmpty() || version.length() > 64 || MarketLinkUtils.containsControlChars(version))) {
                        version = null;
                    }
                    // latest_version_code is compared with the fixed 10069: below it gives state 3
                    // and equal gives 2. Above it gives 4, or 5 when the release is required; for
                    // example 10070 with required false yields 4.
                    if (10069 > release.latest_version_code) {
                        newState = new SettingsState(3, version, null);
                    } else if (10069 == release.latest_version_code) {
                        newState = new SettingsState(2, version, null);
                    } else {
                        int action = release.required ? 5 : 4;
                        String storeUrl = release.store_url;
                        String storeLink = null;
                        // The store link is checked here, and only a link that passes is carried in the resulting state.
                        checkStoreUrl: {
                            // A link with surrounding whitespace, more than 1000 characters or
                            // control characters is refused before parsing; each break leaves
                            // storeLink null while the state itself is still built.
                            if (storeUrl == null || storeUrl.isEmpty() || storeUrl.length() > 1000
                                    || !storeUrl.equals(storeUrl.trim()) || MarketLinkUtils.containsControlChars(storeUrl)) {
                                break checkStoreUrl;
                            }
                            URI uri;
                            try {
                                uri = new URI(storeUrl);
                            } catch (URISyntaxException e) {
                                break checkStoreUrl;
                            }
                            // Only an absolute, hierarchical URI with a scheme and host, and with
                            // no user info or fragment, goes on.
                            if (!uri.isAbsolute() || uri.isOpaque() || uri.getUserInfo() != null
                                    || uri.getFragment() != null || uri.getHost() == null || uri.getScheme() == null) {
                                break checkStoreUrl;
                            }
                            String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
                            String host = uri.getHost().toLowerCase(Locale.ROOT);
                            String path = uri.getPath() == null ? "" : uri.getPath();
                            // The decoded and raw paths differ whenever the path contains
                            // percent-escapes, so any escaped path is refused.
                            if (!path.equals(uri.getRawPath())) {
                                break checkStoreUrl;
                            }
                            String rawQuery = uri.getRawQuery();
                            HashMap<String, String> query = new HashMap<>();
                            if (rawQuery != null && !rawQuery.isEmpty()) {
                                try {
                                    // The -1 limit keeps trailing empty pieces, so a query ending
                                    // in "&" yields an empty pair with no '=' and is refused.
                                    for (String pair : rawQuery.split("&", -1)) {
                                        int separator = pair.indexOf('=');
                                        // A pair with no '=', or with an empty key where the
                                        // separator is at index 0, invalidates the whole query.
                                        if (separator <= 0) {
                                            query = null;
                                            break;
                                        }
                                        String key = URLDecoder.decode(pair.substring(0, separator), StandardCharsets.UTF_8.name());
                                        String value = URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8.name());
                                        // Keys are compared after decoding, so "a+b" and "a%20b"
                                        // both become "a b" and count as duplicates.
                                        if (MarketLinkUtils.containsControlChars(key) || MarketLinkUtils.containsControlChars(value) || query.containsKey(key)) {
                                            query = null;
                                            break;
                                        }
                                        query.put(key, value);
                                    }
                                } catch (Exception e) {
                                    // A malformed escape makes URLDecoder throw, which also
                                    // discards the query.
                                    query = null;
                                }
                            }
                            if (query != null) {
                                boolean https = "https".equals(scheme);
                                Set allowedKeys = MarketLinkUtils.TRACKING_PARAMS;
                                // Because the port must be absent, the first clause reduces to a
                                // scheme other than https. The host must also be details, the path
                                // empty or "/", and every query key listed in TRACKING_PARAMS.
                                if ((!https || uri.getPort() != -1 && uri.getPort() != 443)
                                        && uri.getPort() == -1 && "details".equals(host)
                                        && (path.isEmpty() || "/".equals(path)) && allowedKeys.containsAll(query.keySet())) {
                                    // The link is kept only when its id parameter equals this
                                    // app's package name; a missing id gives null and fails.
                                    if (packageName.equals(query.get("id"))) {
                                        storeLink = storeUrl;
                                    }
                                }
                            }
                        }
                        newState = new SettingsState(action, version, storeLink);
                    }
                }
                // Success replaces accountState and clears sessionMissing.
                page.accountState = newState;
                page.sessionMissing = false;
            } else {
                // Every other outcome, including a network code other than 200 or 304, a
                // cached-only reply or a user mismatch, nulls the state and flags sessionMissing.
                page.accountState = null;
                page.sessionMissing = true;
            }
            page.updateStatusText();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        SettingsFragment page = this.owner;
        SettingsFormBinding binding = this.request;
        long requestId = this.requestId;

        // A cancelled call is ignored as well, so cancelling a request never marks the session
        // missing.
        if (page.isAdded() && page.binding == binding && page.requestId == requestId && !call.isCanceled()) {
            page.pendingCall = null;
            page.saving = false;
            page.accountState = null;
            page.sessionMissing = true;
            page.updateStatusText();
        }
    }
}
