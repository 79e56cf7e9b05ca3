package com.fenlenor.android.util;

import androidx.annotation.Nullable;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;

/** Validates and normalizes fenlenor:// deep links. */
public abstract class DeepLinkParser {

    // Hosts accepted for fenlenor:// links.
    public static final HashSet<String> allowedHosts = new HashSet<>(Arrays.asList("home", "learning", "learn", "study", "review", "readiness", "path", "me", "profile", "discover-people", "friends", "referral", "invite", "r", "leagues", "league", "competition", "streak", "bamboo", "weekly-report", "settings", "notification-settings", "help", "faq", "support", "subscription", "premium", "hearts", "offline"));

    /**
     * Returns null for anything but a fenlenor link with a host, no user info and no port; legacy
     * paths are rewritten to current hosts.
     */
    @Nullable
    public static String normalizeDeepLink(@Nullable String value) {
        if (value == null || value.trim().isEmpty()) return null;
        try {
            URI uri = new URI(value.trim());
            if (!"fenlenor".equals(uri.getScheme())
                    || uri.getHost() == null
                    || uri.getUserInfo() != null
                    || uri.getPort() != -1) {
                return null;
            }

            String host = uri.getHost();
            String path = uri.getPath();
            // Any other engagement path is rejected, even though engagement is not in the allowed
            // hosts.
            if ("engagement".equals(host)) {
                // Legacy engagement paths map to their current hosts.
                if ("/streak".equals(path)) return "fenlenor://streak";
                if ("/leagues".equals(path)) return "fenlenor://leagues";
                return null;
            }
            if ("learning".equals(host) && "/review/due".equals(path)) {
                return "fenlenor://review";
            }
            if (!allowedHosts.contains(host)) return null;

            // Allowed links are returned ASCII-encoded, keeping their path and query.
            return uri.toASCIIString();
        } catch (Exception ignored) {
            return null;
        }
    }
}
