/*
 * Maps a string key for a home or app state to a fixed illustration: a drawable resource id, an
 * optional second drawable, and optionally an animation asset with a four-value crop and start,
 * end and loop frame numbers. Static entries set the second id to 0, the asset to null and every
 * crop and frame value to 0.
 */
package com.fenlenor.android.util;

public final class IllustrationSpec {
    /**
     * The ids below are Android resource ids fixed when the app is built. They are compared and
     * passed on, never computed.
     */
    public final int iconRes;
    /**
     * This is 0 when there is no second drawable. Only "learn" and "resume_tea" set it.
     */
    public final int secondaryIconRes;
    /**
     * This is null for every entry whose crop and frame values are all 0.
     */
    public final String animationAsset;
    /**
     * The crop values are floats and may be negative. For example, "offline_empty" has a top of
     * -76.
     */
    public final float cropLeft;
    public final float cropTop;
    public final float cropRight;
    public final float cropBottom;
    /**
     * In every animated entry, startFrame is at most loopFrame and loopFrame is at most endFrame.
     * For example, "learn" runs 60, 90, 239.
     */
    public final int startFrame;
    public final int endFrame;
    public final int loopFrame;

    public IllustrationSpec(int iconRes, int secondaryIconRes, String animationAsset, float cropLeft, float cropTop, float cropRight, float cropBottom, int startFrame, int endFrame, int loopFrame) {
        this.iconRes = iconRes;
        this.secondaryIconRes = secondaryIconRes;
        this.animationAsset = animationAsset;
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loopFrame = loopFrame;
    }

    /**
     * Returns a new object on each call. A null key or any key not listed returns null, so callers
     * must handle a missing illustration.
     */
    public static IllustrationSpec fromKey(String key) {
        if (key == null) return null;
        return switch (key) {
            // "learn" is the only animated entry whose start frame is not 0, and one of two
            // entries with a second drawable.
            case "learn" -> new IllustrationSpec(2131231106, 2131231107, "study_ready.json", 166f, -14f, 652.4f, 411.6f, 60, 239, 90);
            // This is the static pattern: one drawable and every other value 0 or null.
            case "practice" -> new IllustrationSpec(2131231112, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "resume_practice" -> new IllustrationSpec(2131231117, 0, "intro_three.json", 235f, -44f, 706f, 427f, 0, 79, 30);
            case "low_confidence" -> new IllustrationSpec(2131231108, 0, "question_mark.json", 240f, 10f, 649.6f, 419.6f, 0, 75, 9);
            case "review" -> new IllustrationSpec(2131231121, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "competition" -> new IllustrationSpec(2131231098, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "bazaar" -> new IllustrationSpec(2131231097, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "contacts" -> new IllustrationSpec(2131231099, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "follow" -> new IllustrationSpec(2131231101, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "entitlement" -> new IllustrationSpec(2131231100, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "heart_blocked" -> new IllustrationSpec(2131231103, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "goal" -> new IllustrationSpec(2131231102, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "invite" -> new IllustrationSpec(2131231104, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "league" -> new IllustrationSpec(2131231105, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "notification" -> new IllustrationSpec(2131231109, 0, null, 0, 0, 0, 0, 0, 0, 0);
            // Animated entries also keep their plain drawable id in iconRes.
            case "offline_empty" -> new IllustrationSpec(2131231110, 0, "intro_four.json", 220f, -76f, 680.8f, 384.8f, 0, 157, 45);
            case "offline_saved" -> new IllustrationSpec(2131231111, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "profile" -> new IllustrationSpec(2131231113, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "refreshing" -> new IllustrationSpec(2131231114, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "repair" -> new IllustrationSpec(2131231115, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "replan" -> new IllustrationSpec(2131231116, 0, "intro_two.json", 190f, -72f, 702f, 440f, 0, 90, 45);
            case "resume_start" -> new IllustrationSpec(2131231118, 0, "pencil.json", 226f, -52f, 712.4f, 434.4f, 0, 68, 58);
            case "resume_tea" -> new IllustrationSpec(2131231119, 2131231120, "writing.json", 188f, 4f, 648.8f, 464.8f, 0, 85, 31);
            case "reward" -> new IllustrationSpec(2131231122, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "satisfaction" -> new IllustrationSpec(2131231123, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "store_rating" -> new IllustrationSpec(2131231124, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "unavailable" -> new IllustrationSpec(2131231125, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "update_optional" -> new IllustrationSpec(2131231126, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "update_required" -> new IllustrationSpec(2131231127, 0, null, 0, 0, 0, 0, 0, 0, 0);
            case "widget" -> new IllustrationSpec(2131231128, 0, null, 0, 0, 0, 0, 0, 0, 0);
            default -> null;
        };
    }
}
