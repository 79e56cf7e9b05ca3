/*
 * Maps a home card to an emoji icon and an ARGB background color, and paints an FButton on a
 * background darkened until white text on it reaches 4.5:1 contrast. resolveStyle first promotes a
 * ready study resume card to next_best_action using CardCategories.isStudyResumeReady, the same
 * test categoryOf uses. It then lets algorithm_action pick a color before falling back to a switch
 * on the card type. applyButtonColors takes only a color and does not depend on any card.
 */
package com.fenlenor.android.util;

import android.graphics.Color;

import com.fenlenor.android.model.HomeBootstrapResponse;

import info.hoang8f.widget.FButton;

import androidx.core.graphics.ColorUtils;

/**
 * Resolved visual style for a home card: its leading emoji icon and background color.
 */
public final class CardStyle {

    /** Leading emoji icon shown before the card title; may be empty. */
    public final String icon;

    /** Card background color as ARGB. */
    public final int color;

    public CardStyle(String icon, int color) {
        this.icon = icon;
        this.color = color;
    }

    /**
     * Resolves the visual style for {@code card}.
     *
     * <p>{@code fallbackType} is used only when {@code card} is {@code null}.
     */
    public static CardStyle resolveStyle(HomeBootstrapResponse.HomeCard card, String fallbackType) {
        // A non-null card with a null type also yields a null type here. fallbackType is not
        // consulted for such a card, so it gets the same style as the default branch.
        String type = CardCategories.isStudyResumeReady(card)
            ? "next_best_action"
            : card != null ? card.type : fallbackType;

        // Per-action override: next_best_action cards carry an algorithm_action sub-type
        // that drives a distinct color.
        if (card != null && "next_best_action".equals(type)) {
            // Only review, repair and practice override the style, each with an empty icon. Any
            // other algorithm_action, including null, drops to the generic next_best_action case
            // in the switch.
            if ("review".equals(card.algorithm_action)) {
                return new CardStyle("", 0xFF367CC0);
            }
            if ("repair".equals(card.algorithm_action)) {
                return new CardStyle("", 0xFFAE672F);
            }
            if ("practice".equals(card.algorithm_action)) {
                return new CardStyle("", 0xFF546BB1);
            }
        }

        // Guards the switch, which throws NullPointerException on a null String; the result
        // matches the default branch.
        if (type == null) {
            return new CardStyle("\uD83D\uDE80", 0xFFF6A83C);           // 🚀
        }
        // Case labels compare with String.equals, so types match exactly and case-sensitively.
        switch (type) {
            case "review_due":
                return new CardStyle("\uD83D\uDD01", 0xFF3D9BE9);       // 🔁

            case "session_resume":
                return new CardStyle("\u25B6\uFE0F", 0xFF17B3A3);       // ▶️

            case "session_replan":
                return new CardStyle("", 0xFF5264B8);

            case "next_best_action":
                return new CardStyle("\uD83C\uDFAF", 0xFF17B3A3);       // 🎯

            case "learning_unavailable":
            case "learning_refreshing":
                return new CardStyle("", 0xFF627588);

            case "subscription_upsell":
                return new CardStyle("\u2B50", 0xFFF5B301);            // ⭐

            case "exam_countdown":
                return new CardStyle("\u23F0", 0xFFF6A83C);            // ⏰

            case "readiness_pulse":
                return new CardStyle("\uD83D\uDCC8", 0xFF26A69A);      // 📈

            case "recovery_after_inactivity":
                return new CardStyle("\uD83C\uDF31", 0xFF4BD394);      // 🌱

            case "streak_at_risk":
                return new CardStyle("\uD83D\uDD25", 0xFFFF7043);     // 🔥

            case "weekly_report":
            case "goal_complete":
                return new CardStyle("", 0xFF427A54);
            case "competition_recap":
            case "competition_entry":
                return new CardStyle("\u2694\uFE0F", 0xFF6C63E0);     // ⚔️

            case "study_time_today":
                return new CardStyle("\u23F1\uFE0F", 0xFF42A5F5);     // ⏱️

            case "messages_highlight":
                return new CardStyle("\uD83D\uDCAC", 0xFF29B6F6);     // 💬

            case "bazaar_auto_update":
                return new CardStyle("\u2B06\uFE0F", 0xFF17B3A3);     // ⬆️

            case "app_update":
                return new CardStyle("\u2B06\uFE0F", 0xFF4BD394);     // ⬆️

            case "offline_sync":
                return new CardStyle("\uD83D\uDCF4", 0xFF78909C);     // 📴

            case "heart_blocked":
            case "low_hearts":
                return new CardStyle("\u2764\uFE0F", 0xFFF85586);      // ❤️

            case "invite_friends":
                return new CardStyle("\uD83E\uDD1D", 0xFF56D694);     // 🤝

            case "goal_progress":
                return new CardStyle("\uD83C\uDFC1", 0xFF56D694);     // 🏁

            case "streak_milestone":
                return new CardStyle("\uD83C\uDFC5", 0xFFF5B301);     // 🏅

            case "league_rank_shift":
                return new CardStyle("\uD83C\uDFC6", 0xFFF5B301);     // 🏆

            case "daily_plan":
                return new CardStyle("\uD83D\uDCCB", 0xFF5C6BC0);     // 📋

            case "weakness_repair":
                return new CardStyle("\uD83D\uDEE0\uFE0F", 0xFFFB8C00); // 🛠️

            case "follow_suggestions":
                return new CardStyle("\uD83D\uDC65", 0xFF42A5F5);     // 👥

            case "profile_completion":
                return new CardStyle("\uD83D\uDE42", 0xFF5C6BC0);     // 🙂

            case "reward_unlocked":
                return new CardStyle("\uD83C\uDF81", 0xFFAB47BC);     // 🎁

            case "settings_context_check":
                return new CardStyle("\u2699\uFE0F", 0xFF78909C);     // ⚙️

            case "welcome_back":
                return new CardStyle("\uD83D\uDC4B", 0xFF4BD394);     // 👋

            case "low_confidence_fallback":
                return new CardStyle("\uD83E\uDDED", 0xFF26A69A);     // 🧭

            case "add_widget":
                return new CardStyle("\uD83C\uDF8B", 0xFF4BD394);      // 🎋

            case "in_app_satisfaction_prompt":
                return new CardStyle("", 0xFF7B6298);

            case "notification_permission":
                return new CardStyle("\uD83D\uDD14", 0xFFF6A83C);       // 🔔

            case "store_rating":
                return new CardStyle("\uD83C\uDF1F", 0xFFF5B301);       // 🌟

            case "entitlement_status":
                return new CardStyle("\uD83D\uDC51", 0xFFE0A800);      // 👑

            case "guidance_hint":
                return new CardStyle("\uD83D\uDCA1", 0xFFF6A83C);      // 💡

            case "content_teaser":
                return new CardStyle("\uD83D\uDCDA", 0xFFFB8C00);      // 📚

            // Any type not listed above ends here, with the same style as a null type.
            default:
                return new CardStyle("\uD83D\uDE80", 0xFFF6A83C);      // 🚀
        }
    }

    /**
     * Applies the computed ARGB background color to an {@link FButton}.
     *
     * <p>Iteratively darkens {@code bgColor} by a 0.9x factor until the contrast of
     * white over the resulting background is at least {@code 4.5:1}. A translucent
     * background is rejected with an {@link IllegalArgumentException}.
     *
     * <p>The shadow color is derived from the <em>final</em> (possibly
     * darkened) {@code buttonColor} via a 0.82 multiplier.
     */
    public static void applyButtonColors(FButton button, int bgColor) {
        // buttonColor holds the working value, and the loop below only ever darkens it. The shadow
        // comes from its final value: for example, a channel of 220 becomes 180 after the 0.82
        // multiply and int truncation.
        int buttonColor = bgColor;

        while (true) {
            // Only the first pass can throw. Color.rgb always builds an opaque color, so every
            // darkened value has alpha 255, and every color resolveStyle produces is opaque too.
            if (Color.alpha(buttonColor) != 255) {
                throw new IllegalArgumentException("background can not be translucent: #"
                        + Integer.toHexString(buttonColor));
            }
            // Color.WHITE is opaque, so the compositing branch is not taken. The text term is
            // white's luminance 1.0 plus 0.05, which is 1.05.
            double textLuminance = ColorUtils.calculateLuminance(Color.alpha(Color.WHITE) < 255
                    ? ColorUtils.compositeColors(Color.WHITE, buttonColor)
                    : Color.WHITE) + 0.05;
            double backgroundLuminance = ColorUtils.calculateLuminance(buttonColor) + 0.05;
            // Contrast is the ratio of the larger to the smaller luminance-plus-0.05. With the
            // text term at 1.05, the loop stops once background luminance is at most about 0.183,
            // since 1.05 / 0.233 = 4.5.
            if (!(Math.max(textLuminance, backgroundLuminance)
                    / Math.min(textLuminance, backgroundLuminance) < 4.5)) {
                break;
            }
            // Scales each channel by 0.9 and truncates, e.g. 245 → 220 → 198. Channels strictly
            // shrink toward 0, and black against white gives 21:1, so the loop always ends.
            buttonColor = Color.rgb(
                    (int) (Color.red(buttonColor)   * 0.9f),
                    (int) (Color.green(buttonColor) * 0.9f),
                    (int) (Color.blue(buttonColor)  * 0.9f));
        }

        // Shadow is a fixed dark tint of the final button color.
        int shadowColor = Color.rgb(
                (int) (Color.red(buttonColor)   * 0.82f),
                (int) (Color.green(buttonColor) * 0.82f),
                (int) (Color.blue(buttonColor)  * 0.82f));

        // Every button gets the same shadow height of 10 and corner radius of 48, plus white text
        // to match the contrast check above.
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        button.setTextColor(Color.WHITE);
        button.setButtonColor(buttonColor);
        button.setShadowColor(shadowColor);
    }
}
