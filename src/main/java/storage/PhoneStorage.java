/*
 * Reads and writes one private preferences file that holds the attribution context, a pending
 * referral (code, source and owed flag) and flags other classes write. parseReferralLink saves a
 * pending referral, ReferralTracker clears it, and buildAttributionParams merges stored values
 * into request bodies through putParam. hashLink lets a link be recognised later without storing
 * it.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlenor.android.util.ReferralLink;
import com.fenlenor.android.util.Telemetry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Marketing attribution kept on the device: the stored attribution context, the referral code
 * waiting to be attached to the account, and the parameters sent with attribution calls.
 */
public final class PhoneStorage {
    private static final String PREFS = "marketing_attribution";

    private PhoneStorage() {}

    public static SharedPreferences getPreferences(Context context) {
        // Every accessor here uses this same file, so the attribution keys, the referral keys and
        // the flags written by Vo and e_2 all share it.
        return context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    /**
     * Parses a launch link as a referral link; a valid one is remembered as the pending referral,
     * owed to the server until it is attached (at signup, or on the next home start).
     */
    public static ReferralLink parseReferralLink(Context context, Uri uri) {
        // A null link returns null at once, and a link that ReferralLink.parse rejects also stores
        // nothing and returns null.
        if (uri == null) return null;
        ReferralLink link = ReferralLink.parse(uri.toString());
        if (link != null) {
            // The source is fixed to referral_link and owed to true, and a newer link overwrites
            // any earlier pending code.
            savePendingReferral(context, link.code, "referral_link", true);
        }
        return link;
    }

    public static String getPendingReferralCode(Context context) {
        return getPreferences(context).getString("pending_referral_code", null);
    }

    public static String getPendingReferralSource(Context context) {
        return getPreferences(context).getString("pending_referral_source", null);
    }

    /** Stores the code with where it came from; owed marks it as still to be reported. */
    public static void savePendingReferral(Context context, String code, String source, boolean owed) {
        // The three keys go into one editor, so code, source and owed are applied together.
        getPreferences(context).edit()
                .putString("pending_referral_code", code)
                .putString("pending_referral_source", source)
                .putBoolean("pending_referral_owed", owed)
                .apply();
    }

    public static void clearPendingReferral(Context context) {
        // All three keys are removed in one apply; ReferralTracker calls this once a claim is
        // accepted or finally refused.
        getPreferences(context).edit()
                .remove("pending_referral_code")
                .remove("pending_referral_source")
                .remove("pending_referral_owed")
                .apply();
    }

    /**
     * Common body of attribution calls: the app and install identity plus the attribution context
     * the server returned earlier, where one is stored.
     */
    public static HashMap<String, Object> buildAttributionParams(Context context) {
        // The platform, version and channel fields are fixed, so every body carries them even when
        // nothing is stored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("app_version", "1.0.69-zarinpal");
        params.put("distribution_channel", "website");
        // The anonymous id comes from Telemetry and is left out when blank, like the stored values
        // below.
        putParam("anonymous_id", params, Telemetry.anonymousId);
        SharedPreferences prefs = getPreferences(context);
        putParam("attribution_id", params, prefs.getString("attribution_id", null));
        putParam("campaign_key", params, prefs.getString("campaign_key", null));
        putParam("channel", params, prefs.getString("channel", null));
        return params;
    }

    /** Blank values are left out so the server keeps its own defaults. */
    public static void putParam(String key, HashMap map, String value) {
        // isEmpty covers null and "", and the trim check covers whitespace only, so "  abc " is
        // stored as "abc" and "   " is skipped.
        if (!TextUtils.isEmpty(value) && !value.trim().isEmpty()) {
            map.put(key, value.trim());
        }
    }

    public static String firstNonBlank(String... values) {
        for (String value : values) {
            // Returns the first non-blank value untrimmed, unlike putParam: null, " ", " x" gives
            // " x". With no arguments, or all of them blank, the result is null.
            if (value != null && !value.trim().isEmpty()) return value;
        }
        return null;
    }

    /** SHA-256 of the link in hex, so the last handled link can be recognised without storing it. */
    public static String hashLink(String link) {
        try {
            // SHA-256 yields 32 bytes, so the hex result is always 64 characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(link.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            // b & 0xff turns the signed byte into 0 to 255, so a negative byte such as -1 prints
            // as ff rather than with a sign.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is String.hashCode as a decimal number, which is shorter than a hex
            // digest and never equal to one.
            return String.valueOf(link.hashCode());
        }
    }
}
