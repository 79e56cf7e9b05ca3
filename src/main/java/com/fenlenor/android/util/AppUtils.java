/*
 * Collects static helpers shared across screens: parsing and mapping referral-claim responses and
 * codes, deriving per-account database names and keys, styling FButtons, labels and drawables from
 * resources or a ThemePalette, fitting views to system-bar insets, wrapping question HTML for
 * MathJax, normalizing digits, and caching home-screen rationale entries in SharedPreferences.
 * Apart from palette, which paletteColor reads, no method here reads the public static fields;
 * they only hold values shared with other classes. Helpers chain in a few places. enableButton and
 * disableButton switch between the demi-bold and regular primary styles. normalizeReferralCode and
 * toPersianDigits convert digits in opposite directions. filterDuplicateTexts relies on
 * extractNumberTokens, and loadRationaleCache reads back the JSON that saveRationaleCache writes.
 */
package com.fenlenor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import com.google.gson.Gson;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.view.dialog.catalog.StudyDialogs;

import app.events.EventBus;
import info.hoang8f.widget.FButton;
import runnables.ContextRunnable;
import watchers.TypefaceSwitchWatcher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public abstract class AppUtils {
    /** Checks a JSON response for success and an accepted, non-blank feedback id. */
    public static boolean isReferralAccepted(String responseBody) {
        try {
            // Malformed input makes the parser throw a RuntimeException subclass; the catch below
            // turns that, and any later access failure, into false.
            JsonElement parsed = JsonParser.parseString(responseBody);
            if (!(parsed instanceof JsonObject)) return false;
            JsonObject response = (JsonObject) parsed;
            // members is the same object as response, so both names read the same fields.
            JsonObject members = response;
            JsonElement success = response.get("success");
            // success must be the JSON boolean true: a missing field, the string "true" or the
            // number 1 all fail here.
            if (!(success != null && success instanceof JsonPrimitive && success.getAsJsonPrimitive().isBoolean() && success.getAsBoolean())) return false;
            if (!members.has("data")) return false;
            // An array or primitive under data returns false here, before the cast on the next
            // line could throw.
            if (!(response.get("data") instanceof JsonObject)) return false;
            JsonObject data = (JsonObject) members.get("data");
            JsonElement feedbackId = data.get("feedback_id");
            JsonElement accepted = data.get("accepted");
            // Both must hold: accepted must be JSON true and feedback_id a string with
            // non-whitespace, e.g. {"success":true,"data":{"accepted":true,"feedback_id":" "}}
            // yields false.
            return (accepted != null && accepted instanceof JsonPrimitive && accepted.getAsJsonPrimitive().isBoolean() && accepted.getAsBoolean())
                    && (feedbackId != null && feedbackId instanceof JsonPrimitive && feedbackId.getAsJsonPrimitive().isString() && !feedbackId.getAsString().trim().isEmpty());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Exact, case-sensitive matches against four codes; null or any other code, including
     * "referral_code_invalid", is not retryable.
     */
    public static boolean isRetryableError(String error) {
        return "network".equals(error) || "rate_limited".equals(error) || "no_answer".equals(error)
                || "referral_claim_failed".equals(error);
    }

    /** Maps a referral claim result code to a message resource; 0 when the claim was accepted. */
    public static int referralErrorResId(String code) {
        // Codes are compared exactly, and each check returns on a distinct literal, so their order
        // doesn't change the result.
        if ("accepted".equals(code)) {
            return 0;
        }
        if ("referral_code_invalid".equals(code)) {
            return 2131952376;
        }
        if ("cannot_claim_own_referral".equals(code)) {
            return 2131952378;
        }
        if ("referral_already_claimed".equals(code)) {
            return 2131952371;
        }
        if ("referral_claim_window_closed".equals(code)) {
            return 2131952380;
        }
        if ("duplicate_install_signal".equals(code)) {
            return 2131952373;
        }
        if ("referral_program_paused".equals(code)) {
            return 2131952379;
        }
        if ("rate_limited".equals(code)) {
            return 2131952372;
        }
        if ("network".equals(code)) {
            return 2131952377;
        }
        // Any unlisted code, and null, falls through to this generic message resource, so an
        // unknown server code still maps to a message.
        return 2131952375;
    }

    public static boolean isRegisteredOrPending(String status) {
        return "activation_pending".equals(status) || "registered".equals(status);
    }

    public static String formatCount(Integer count) {
        // e.g. null or -3 gives the em dash; 0 is formatted normally.
        return count == null || count < 0 ? "—" : NumberFormatter.format(count);
    }

    /** Derives a per-account database file name from a SHA-256 hash of the account id. */
    public static String databaseNameFor(String uid) {
        // The blank test trims, but the raw uid is hashed, so " abc" and "abc" produce different
        // file names.
        if (uid == null || uid.trim().isEmpty()) throw new IllegalArgumentException("An authenticated account is required");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(uid.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder("fenlenor-review-v1-");
            // Masking with 0xff widens each byte to 0–255, so every byte gives exactly two
            // lower-case hex digits (e.g. -1 becomes 255, "ff"); the 32 digest bytes make 64
            // characters between the prefix and ".db".
            for (byte value : digest) builder.append(String.format(Locale.US, "%02x", value & 0xff));
            return builder.append(".db").toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is required by Android", e);
        }
    }

    /** Builds a length-prefixed deferred key; returns null for a blank or overlong key. */
    public static String buildDeferredKey(String key, String namespace) {
        if (key == null || namespace == null) return null;
        String encodedKey = key.trim();
        // The length is checked after trimming: a 258-character key with one space at each end
        // still passes as 256.
        if (encodedKey.isEmpty() || encodedKey.length() > 256) return null;
        // e.g. key " ab:c " and namespace "n" give "defer.v1.4:ab:c:n"; the length prefix marks
        // where the key ends even when it contains ':'. The namespace is neither trimmed nor
        // checked for blankness.
        return "defer.v1." + encodedKey.length() + ':' + encodedKey + ':' + namespace;
    }

    public static boolean isNonBlankMatch(String value, String other) {
        // A null or blank value gives false; the comparison is exact and untrimmed, so "a " and
        // "a" don't match.
        return value != null && !value.trim().isEmpty() && value.equals(other);
    }

    /** Background colors picked by index. */
    public static final int[] palette = {
            -12846, -4464901, -3610935, -8014,
            -3029783, -1596, -5051406, -7968,
            -2033670, -919319
    };

    /**
     * SystemClock.elapsedRealtime() when a study session was last completed, or -1; the home screen
     * highlights its next card once within a minute of it (BootstrapObserver) and resets it.
     */
    public static long completionElapsedRealtime = -1L;

    /** Returns the palette color for an index, wrapping around. */
    public static int paletteColor(int index) {
        // index must not be negative, since Java's % keeps the sign (-1 % 10 is -1); e.g. index 13
        // picks palette[3].
        return palette[index % palette.length];
    }

    /** Creates a rounded drawable with an optional stroke; the radius is in dp. */
    public static GradientDrawable createRoundedBackground(Context c, int fill, int stroke,
                                                           int strokeColor, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        // Only the radius is converted from dp; the stroke width is used in pixels as given.
        drawable.setCornerRadius(dpToPx(c, radiusDp));
        // A stroke of zero or less leaves the drawable without an outline, and strokeColor is then
        // ignored.
        if (stroke > 0) drawable.setStroke(stroke, strokeColor);
        return drawable;
    }

    /** Colors a status label; the latest one gets a white background. */
    public static void applyStatusStyle(Context c, TextView view, ThemePalette palette,
                                        boolean latest) {
        view.setTextColor(palette.shadeColor);
        // The latest label gets opaque white instead of the palette tint; the other arguments give
        // a 16 dp radius and no stroke.
        view.setBackground(createRoundedBackground(c, latest ? 0xFFFFFFFF : palette.tintColor,
                0, 0, 16));
    }

    /** Styles a filled button from the palette. */
    public static void applyFilledButtonStyle(Context context, FButton button,
                                             ThemePalette palette) {
        button.setShadowEnabled(true);
        // Unlike the style*Button* methods below, heights and radii here go through dpToPx, so
        // they scale with screen density.
        button.setShadowHeight(dpToPx(context, 5));
        button.setCornerRadius(dpToPx(context, 18));
        button.setButtonColor(palette.mediumColor);
        button.setShadowColor(palette.deepColor);
        button.setTextColor(palette.contrastColor);
        button.setAllCaps(false);
    }

    /** Styles a tinted button with a translucent shadow from the palette. */
    public static void applyOutlinedButtonStyle(Context context, FButton button,
                                                ThemePalette palette) {
        button.setShadowEnabled(true);
        button.setShadowHeight(dpToPx(context, 4));
        button.setCornerRadius(dpToPx(context, 18));
        button.setButtonColor(palette.tintColor);
        // Keeps the RGB of strongColor and replaces its alpha with 0x66, e.g. 0xFF336699 becomes
        // 0x66336699, a shadow at about 40% opacity.
        button.setShadowColor((0x66000000 | (palette.strongColor & 0x00FFFFFF)));
        button.setTextColor(palette.shadeColor);
        button.setAllCaps(false);
    }

    /** Converts dp to pixels. */
    public static int dpToPx(Context c, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 18 dp is 49.5 and becomes 50 px.
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /** Chooses the display title for a track, falling back to its label or a placeholder. */
    public static String resolveTrackTitle(String trackKey, String trackTitle) {
        // A non-blank title wins and is returned untrimmed.
        if (trackTitle != null && !trackTitle.trim().isEmpty()) return trackTitle;
        // With neither a title nor a key, a fixed placeholder text is returned.
        if (trackKey == null || trackKey.trim().isEmpty()) return "آزمون انتخاب نشده";
        // Known keys map to their catalog label; an unknown key is returned as it is.
        return (String) LabelCatalog.TRACK_LABELS.getOrDefault(trackKey, trackKey);
    }

    /** Draws the activity edge to edge and adds a hidden bottom scrim driven by window insets. */
    public static void enableEdgeToEdge(BaseScreenActivity activity) {
        Window window = activity.getWindow();
        // With decor fitting off, content draws behind the bars, so the insets listener attached
        // below has to supply the spacing.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // If no content view is found, the bars stay transparent but no scrim or listener is
        // installed.
        if (content == null) return;
        View navigationScrim = new View(activity);
        navigationScrim.setBackgroundResource(2131231272);
        // Added last to the content FrameLayout, the scrim sits above earlier children at the
        // bottom edge; it starts 1 px tall and hidden until SystemBarInsetsListener handles
        // insets.
        FrameLayout.LayoutParams scrimParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        navigationScrim.setLayoutParams(scrimParams);
        navigationScrim.setVisibility(View.GONE);
        content.addView(navigationScrim);
        SystemBarInsetsListener insetsListener = new SystemBarInsetsListener(content,
                activity, navigationScrim, window);
        ViewCompat.setOnApplyWindowInsetsListener(content, insetsListener);
        // Requests a new inset pass so the listener just attached runs even if insets were already
        // dispatched to this view.
        ViewCompat.requestApplyInsets(content);
    }

    /** Makes the system bars transparent and sets their light appearance. */
    public static void setSystemBarAppearance(Activity activity, boolean lightBars) {
        // Unlike enableEdgeToEdge, nothing here pads the content or adds a scrim, so the caller
        // has to handle insets itself.
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        // true asks for dark icons suited to light bar backgrounds; false asks for light icons.
        controller.setAppearanceLightStatusBars(lightBars);
        controller.setAppearanceLightNavigationBars(lightBars);
    }

    /** Wraps question HTML in an RTL page with the app font, responsive styles and MathJax. */
    public static String wrapQuestionHtml(String content) {
        // The MathJax config script comes before tex-mml-svg.js because MathJax reads
        // window.MathJax when it loads. The Java literal '\\\\(' becomes the JavaScript string
        // '\\(', which is the TeX delimiter \( at runtime; processEscapes lets \$ show a literal
        // dollar. mjx-container is forced to LTR so formulas keep left-to-right layout inside the
        // RTL page. content is inserted as is, so it must already be HTML; null gives an empty
        // body.
        return "<!doctype html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>@font-face{font-family:'CustomFont';src:url('file:///android_asset/fonts/"
                + "ISFNRegular.ttf');}body{font-family:'CustomFont',sans-serif;direction:rtl;padding:16px;"
                + "font-size:16px;color:#282143;}</style>"
                + "<style id=\"question-responsive-content\">html,body{box-sizing:border-box;width:100%;max-width:100%;min-width:0;margin:0;}"
                + "*,*::before,*::after{box-sizing:border-box;}body{overflow-wrap:anywhere;word-break:normal;text-align:start;}"
                + "div,p,ol,ul,li,blockquote,figure{min-width:0;max-width:100%;}img,video,canvas,svg{max-width:100%;height:auto;}"
                + "pre{max-width:100%;white-space:pre-wrap;overflow-wrap:anywhere;}table{display:block;max-width:100%;overflow-x:auto;}"
                + "mjx-container{max-width:100%;overflow-x:auto;overflow-y:hidden;direction:ltr;text-align:left;vertical-align:middle;overscroll-behavior-x:contain;}"
                + "mjx-container:not([display=\"true\"]){display:inline-block;}mjx-container[display=\"true\"]{display:block;}"
                + "mjx-container>svg{max-width:none;}</style>\n"
                + "<script>window.MathJax={tex:{inlineMath:[['\\\\(','\\\\)'],['$','$']],displayMath:[['\\\\[','\\\\]'],['$$','$$']],processEscapes:true},svg:{fontCache:'local'}};</script>\n"
                + "<script src=\"file:///android_asset/mathjax/tex-mml-svg.js\"></script>\n"
                + "</head><body>"
                + (content != null ? content : "")
                + "</body></html>";
    }

    public static long lastShownMillis = -1;
    public static int visibleCount;
    public static int sessionCount;
    // Elapsed time of the last "next" deep link MainActivity handled; written under AppUtils.class.
    public static long lastNextLinkAt;
    // Least distance in pixels kept above the bottom edge for the drawer's swipe hint.
    public static int minNavigationInset;

    /**
     * Shadow height and corner radius are raw pixels here (10 and 48), not dp, so the look varies
     * with density; the font is loaded from assets on every call.
     */
    public static void styleDemiBoldButtonPrimary(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNDemiBold.ttf"));
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        button.setTextColor(c.getResources().getColor(2131100695));
        button.setButtonColor(c.getResources().getColor(2131099705));
        button.setShadowColor(c.getResources().getColor(2131099706));
    }

    /** A button the user may press now: enabled, in the demi-bold primary style. */
    public static void enableButton(FButton button, Context c) {
        button.setEnabled(true);
        styleDemiBoldButtonPrimary(button, c);
    }

    /** A button that waits for valid input: disabled, in the plain regular style. */
    public static void disableButton(FButton button, Context c) {
        button.setEnabled(false);
        styleRegularButtonPrimary(button, c);
    }

    /**
     * Same 10 px shadow and 48 px radius as the primary style, with different button and shadow
     * color resources.
     */
    public static void styleRegularButtonSecondary(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNRegular.ttf"));
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        button.setTextColor(c.getResources().getColor(2131100695));
        button.setButtonColor(c.getResources().getColor(2131100662));
        button.setShadowColor(c.getResources().getColor(2131100661));
    }

    /** The secondary colours in the demi-bold font: a chosen option that can now be confirmed. */
    public static void styleDemiBoldButtonSecondary(FButton button, Context c) {
        // Order matters: the call above sets the regular font, which the next line replaces; done
        // the other way round, the button would end up regular.
        styleRegularButtonSecondary(button, c);
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNDemiBold.ttf"));
    }

    public static void styleRegularButtonTertiary(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNRegular.ttf"));
        button.setShadowEnabled(true);
        // Smaller than the other styles: a 6 px shadow and a 30 px corner radius.
        button.setShadowHeight(6);
        button.setCornerRadius(30);
        button.setTextColor(c.getResources().getColor(2131100695));
        button.setButtonColor(c.getResources().getColor(2131099687));
        button.setShadowColor(c.getResources().getColor(2131099686));
    }

    public static void styleRegularButtonAccent(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNRegular.ttf"));
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        button.setTextColor(c.getResources().getColor(2131099707));
        // Fills the button with the color resource the other styles use for their text, and takes
        // a different text color.
        button.setButtonColor(c.getResources().getColor(2131100695));
        button.setShadowColor(c.getResources().getColor(2131099798));
    }

    /**
     * Differs from styleDemiBoldButtonPrimary only in its button and shadow color resources.
     */
    public static void styleDemiBoldButtonPositive(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNDemiBold.ttf"));
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        button.setTextColor(c.getResources().getColor(2131100695));
        button.setButtonColor(c.getResources().getColor(2131100640));
        button.setShadowColor(c.getResources().getColor(2131100639));
    }

    /**
     * Same as styleDemiBoldButtonPositive apart from the button and shadow color resources.
     */
    public static void styleDemiBoldButtonAccent(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNDemiBold.ttf"));
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        button.setTextColor(c.getResources().getColor(2131100695));
        button.setButtonColor(c.getResources().getColor(2131099801));
        button.setShadowColor(c.getResources().getColor(2131099800));
    }

    public static void styleRegularButtonPrimary(FButton button, Context c) {
        button.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/ISFNRegular.ttf"));
        button.setShadowEnabled(true);
        button.setShadowHeight(10);
        button.setCornerRadius(48);
        // The regular primary style also has its own text color, so disableButton changes font,
        // text, fill and shadow at once.
        button.setTextColor(c.getResources().getColor(2131099794));
        button.setButtonColor(c.getResources().getColor(2131099797));
        button.setShadowColor(c.getResources().getColor(2131099796));
    }

    /** Builds an owner key from the user id, falling back to the legacy numeric id. */
    public static String buildOwnerKey(int ownerId, String shareToken) {
        // The token wins after trimming, e.g. (5, " ab ") gives "user:ab"; a blank token with
        // ownerId 5 gives "legacy:5", and with ownerId 0 or less gives null.
        if (shareToken != null && !shareToken.trim().isEmpty()) return "user:" + shareToken.trim();
        return ownerId > 0 ? "legacy:" + ownerId : null;
    }

    /** Posts a task that adjusts the view's bottom padding, starting from its current value. */
    public static void addBottomInset(View panel) {
        if (panel == null) return;
        // Turning off clip-to-padding lets children draw and scroll into the added padding instead
        // of being cut at it.
        if (panel instanceof ViewGroup) ((ViewGroup) panel).setClipToPadding(false);
        // The padding is read now, before the posted task runs, so the task starts from the view's
        // current padding; the last argument, 1 here and 0 in addTopInset, selects the edge.
        int basePadding = panel.getPaddingBottom();
        panel.post(new ViewPaddingTask(panel, basePadding, 1));
    }

    /** Posts a task that adjusts the view's top padding, starting from its current value. */
    public static void addTopInset(View target) {
        if (target == null) return;
        if (target instanceof ViewGroup) ((ViewGroup) target).setClipToPadding(false);
        int basePadding = target.getPaddingTop();
        target.post(new ViewPaddingTask(target, basePadding, 0));
    }

    /** Styles an RTL label with a trailing arrow icon and a state description. */
    public static void applyRtlBackLabel(TextView view, boolean forward) {
        // With RTL layout direction, the relative end slot used below lies on the left of the
        // text.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setText(forward ? 2131952084 : 2131952086);
        Drawable arrow = AppCompatResources.getDrawable(view.getContext(),
                forward ? 2131230941 : 2131230932);
        if (arrow != null) {
            // mutate gives this drawable its own state, so the tint doesn't recolor the same icon
            // used elsewhere.
            arrow = arrow.mutate();
            // The tint takes the text color at call time; a later text color change doesn't
            // recolor the arrow.
            DrawableCompat.setTint(arrow, view.getCurrentTextColor());
            int edge = Math.round(18f * view.getResources().getDisplayMetrics().density);
            // Bounds are set by hand because setCompoundDrawablesRelative uses the drawable's own
            // bounds; here an 18 dp square.
            arrow.setBounds(0, 0, edge, edge);
        }
        // A null arrow leaves the end slot empty; the text and state description are still
        // applied.
        view.setCompoundDrawablesRelative(null, null, arrow, null);
        view.setCompoundDrawablePadding(Math.round(8f * view.getResources().getDisplayMetrics().density));
        Context context = view.getContext();
        String description = context.getString(forward ? 2131952088 : 2131952087);
        // The state description tells accessibility services whether the label is in its forward
        // or back state.
        ViewCompat.setStateDescription(view, description);
    }

    /** Sets a text whose link part opens on click, underlined and in the accent color. */
    public static void bindLinkedText(TextView view) {
        Context context = view.getContext();
        String text = context.getString(2131952279);
        String linkText = context.getString(2131952282);
        // Only the first occurrence of the link text is styled; if it is absent, the plain text is
        // shown without spans.
        int start = text.indexOf(linkText);
        if (start < 0) {
            view.setText(text);
            return;
        }
        // end is exclusive: for text "Read the policy" and link "policy", start is 9 and end is
        // 15.
        int end = linkText.length() + start;
        SpannableString spannable = new SpannableString(text);
        // The three spans share the same start and end, so the click area, color and underline
        // cover the same characters.
        spannable.setSpan(new PrivacyPolicySpan(context), start, end, 33);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099707)), start, end, 33);
        spannable.setSpan(new UnderlineSpan(), start, end, 33);
        view.setText(spannable);
        // LinkMovementMethod routes taps on the text to its clickable spans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // 0 is a transparent color, so no highlight block appears while the link is pressed.
        view.setHighlightColor(0);
    }

    /** Limits input to 32 upper-case characters and switches to bold once text is entered. */
    public static void setupCodeInput(EditText text) {
        // setFilters replaces any filters already on the field; AllCaps runs first, then the
        // 32-character cap.
        text.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(32)});
        // The typeface is captured before anything here changes it and serves as the empty-state
        // font.
        Typeface emptyTypeface = text.getTypeface();
        Typeface filledTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        // The watcher reacts only to later edits, so the code below picks the starting font for
        // text already present.
        text.addTextChangedListener(new TypefaceSwitchWatcher(text, emptyTypeface, filledTypeface));
        CharSequence current = text.getText();
        Typeface typeface = emptyTypeface;
        if (current != null && current.length() != 0) {
            typeface = filledTypeface;
        }
        // The reference comparison skips a redundant setTypeface call when the font already
        // matches.
        if (text.getTypeface() != typeface) {
            text.setTypeface(typeface);
        }
    }

    /**
     * Strips whitespace and format characters, maps Persian and Arabic-Indic digits to ASCII and
     * upper-cases the result; returns null unless it is 4 to 32 letters or digits.
     */
    public static String normalizeReferralCode(String code) {
        if (code == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(code.length());
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // Format characters such as the zero-width non-joiner are dropped along with spaces.
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)
                    || Character.getType(c) == Character.FORMAT) {
                continue;
            }
            // Persian digits: U+06F0 minus 1728 is 0x30, so each maps to the matching ASCII digit.
            if (c >= 0x06F0 && c <= 0x06F9) {
                c = (char) (c - 1728);
            } else if (c >= 0x0660 && c <= 0x0669) {
                c = (char) (c - 1584);
            }
            // Other characters, including hyphens and non-ASCII letters, are kept and then fail
            // the pattern below.
            builder.append(c);
        }
        // Locale.US avoids locale-specific casing rules such as the Turkish dotted I.
        String normalized = builder.toString().toUpperCase(Locale.US);
        // e.g. " ab ۱۲ 34 " becomes "AB1234" and passes; "ab-12" keeps its hyphen and returns
        // null, as does any code shorter than 4 characters.
        return normalized.matches("[A-Z0-9]{4,32}") ? normalized : null;
    }

    /** Replaces ASCII digits with Persian digits. */
    public static String toPersianDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII digits change; Arabic-Indic digits U+0660–0669 pass through unchanged.
            if (c >= '0' && c <= '9') {
                // This reverses the Persian mapping in normalizeReferralCode: '0' (0x30) + 1728 = 0x06F0.
                c = (char) (c + 1728);
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /** Drops blank texts and texts that repeat the track's exam year or its "today" mention. */
    public static List filterDuplicateTexts(String track, List texts) {
        // A null list gives an empty list; elements are cast to String below, so a non-String
        // element throws ClassCastException.
        if (texts == null) return Collections.emptyList();
        List filtered = new ArrayList();
        for (String text : (List<String>) texts) {
            if (text == null || text.trim().isEmpty()) continue;
            // Filtering applies only when the track is non-null and both it and the text contain
            // the exam word; otherwise only blanks are dropped.
            if (track != null && text.contains("آزمون") && track.contains("آزمون")) {
                ArrayList textYears = extractNumberTokens(text);
                // The "today" check runs only when the text has no numbers at all.
                if (textYears.isEmpty()) {
                    if (text.contains("امروز") && track.contains("امروز")) {
                        continue;
                    }
                } else {
                    ArrayList trackYears = extractNumberTokens(track);
                    boolean duplicatedYear = false;
                    for (String y : (ArrayList<String>) textYears) {
                        // One shared number is enough: a track with Persian digits 1402 and a text
                        // with ASCII 1402 both yield "1402", so the text is dropped.
                        if (trackYears.contains(y)) {
                            duplicatedYear = true;
                            break;
                        }
                    }
                    if (duplicatedYear) continue;
                }
            }
            // Kept texts are stored trimmed, in input order.
            filtered.add(text.trim());
        }
        return filtered;
    }

    /** Extracts runs of ASCII, Persian or Arabic-Indic digits as ASCII numbers without leading zeros. */
    public static ArrayList extractNumberTokens(String text) {
        ArrayList tokens = new ArrayList<>();
        StringBuilder number = new StringBuilder();
        // The loop runs one step past the end and reads a space there, so a number at the very end
        // is still flushed; text must not be null.
        for (int i = 0; i <= text.length(); i++) {
            int c = i < text.length() ? text.charAt(i) : ' ';
            int digit = -1;
            if (c >= '0' && c <= '9') digit = c - '0';
            else if (c >= 0x06F0 && c <= 0x06F9) digit = c - 0x06F0;
            else if (c >= 0x0660 && c <= 0x0669) digit = c - 0x0660;
            // Digits of all three scripts become ASCII, so a mixed run of ASCII 1 and Persian 2
            // gives "12".
            if (digit >= 0) number.append((char) ('0' + digit));
            else if (number.length() > 0) {
                // Leading zeros are removed but one digit is kept: "007" gives "7" and "000" gives
                // "0".
                tokens.add(number.toString().replaceFirst("^0+(?=.)", ""));
                number.setLength(0);
            }
        }
        return tokens;
    }

    /** Loads an http(s) image into the view; other URLs load nothing. */
    public static void loadImageWithGlide(ImageView view, String url, int placeholderRes) {
        // Any other scheme, and null, becomes a null model, for which Glide shows the error
        // drawable, here the same placeholder.
        String safeUrl = (url != null && (url.startsWith("https://") || url.startsWith("http://")))
                ? url : null;
        com.bumptech.glide.Glide.with(view)
                .load(safeUrl)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .centerCrop()
                .dontAnimate()
                .into(view);
    }

    public static void postMainToast(Context context, String message) {
        // Posting to the main looper lets callers on any thread use this; each call creates a new
        // Handler.
        new Handler(Looper.getMainLooper()).post(new ContextRunnable(context, 6, message));
    }

    /** Stores the cached entries as JSON. */
    public static void saveRationaleCache(Context context, RationaleCache cache) {
        // The application context keeps no activity referenced; apply writes asynchronously.
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences("home_rationale_cache_v1", 0).edit();
        SavedRecommendationFile data = new SavedRecommendationFile();
        // Values are copied in the map's iteration order, which loadRationaleCache later uses to
        // decide which entries are oldest.
        data.entries.addAll(cache.entries.values());
        editor.putString("entries", new Gson().toJson(data)).apply();
    }

    /** Reads the cached entries, keeping at most 8; unreadable data yields an empty cache. */
    public static RationaleCache loadRationaleCache(Context context) {
        String json = context.getApplicationContext().getSharedPreferences("home_rationale_cache_v1", 0)
                .getString("entries", null);
        RationaleCache cache = new RationaleCache(0);
        if (RationaleCache.isBlank(json)) {
            return cache;
        }
        try {
            SavedRecommendationFile data = new Gson().fromJson(json, SavedRecommendationFile.class);
            // Data whose version isn't 1 is ignored, not converted.
            if (data == null || data.version != 1) {
                return cache;
            }
            List<SavedRecommendation> entries = data.entries;
            if (entries == null) {
                return cache;
            }
            LinkedHashMap map = cache.entries;
            for (SavedRecommendation entry : entries) {
                if (entry != null && entry.key != null) {
                    // A repeated key replaces the earlier entry's value but keeps its original
                    // position in the LinkedHashMap.
                    map.put(entry.key, entry);
                }
            }
            // Removes from the front, the earliest inserted, until 8 remain: 11 saved entries lose
            // the first 3.
            while (map.size() > 8) {
                map.remove(map.keySet().iterator().next());
            }
            return cache;
        } catch (RuntimeException e) {
            return new RationaleCache(0);
        }
    }

    /** Submits a "send" result of the report dialog and observes the outcome. */
    public static void handleReportResult(Context context, LifecycleOwner owner, CacheHelper result,
                                          SubmitCallback submitter) {
        // Only a "send" result with a non-null reason submits anything; result.callback must then
        // be a Bundle or the cast throws.
        if ("send".equals((String) result.value) && (String) result.extra != null) {
            Bundle extras = (Bundle) result.callback;
            String questionId = extras.getString("question_id");
            String surface = extras.getString("surface");
            String contextId = extras.getString("context_id");
            // A missing or empty question_id drops the report without submitting.
            if (questionId != null && !questionId.isEmpty()) {
                MutableLiveData outcome = new MutableLiveData();
                String reason = (String) result.extra;
                // The observer is bound to owner's lifecycle, so it gets the outcome only while
                // owner is active and is removed when owner is destroyed.
                outcome.observe(owner, new QuestionReportObserver(context, surface, questionId, reason));
                String reasonLabel = null;
                // The count of 6 is assumed to match the length of REPORT_REASON_KEYS; an unknown reason
                // leaves the label null.
                for (int i = 0; i < 6; i++) {
                    if (StudyDialogs.REPORT_REASON_KEYS[i].equals(reason)) {
                        reasonLabel = context.getString(StudyDialogs.REPORT_REASON_TITLES[i]);
                        break;
                    }
                }
                submitter.submit(questionId, surface, contextId, reason, reasonLabel, outcome);
            }
        }
    }

    /** Shows the report dialog once for a question and logs that it opened. */
    public static void openQuestionReport(Fragment fragment, String surface, String questionId,
                                          String contextId) {
        // Conditions run left to right: isAdded comes before requireContext, which throws for a
        // fragment that isn't attached; the dialog is built only when no "report_question" dialog
        // is showing, and the event is logged only if showFromFragment returns true.
        if (fragment.isAdded() && questionId != null && !questionId.isEmpty()
                && !EventBus.isShowing(fragment, "report_question")
                && StudyDialogs.buildReportQuestionDialog(fragment.requireContext(), questionId, surface, contextId).showFromFragment(fragment)) {
            Telemetry.reportEvent("question_report_opened", Telemetry.mapOf("surface", surface, "question_id", questionId));
        }
    }
}
