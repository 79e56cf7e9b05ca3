package com.fenlenor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;

import com.fenlenor.android.R;

import androidx.core.content.ContextCompat;

/**
 * Draws the widget bitmaps: the mood card with its scene art and fitted
 * text, and the mascot's eye layer placed in the logo area.
 */
public abstract class WidgetCanvas {

    public static Typeface fontRegular;
    public static Typeface fontMedium;
    public static Typeface fontBold;
    public static Bitmap logoBitmap;
    public static Bitmap mascotBitmap;
    /**
     * Two entries only: StreakWidgetProvider keeps its decoded mascot faces here.
     */
    public static final LruCache<Object, Object> renderCache = new LruCache<>(2);

    /**
     * Renders the mood card (background, scene art, text) at w x h DIP.
     */
    public static Bitmap renderWidgetCard(Context context, WidgetSummary data, int w, int h) {
        loadAssets(context);
        MoodPresentation mood = MoodPresentation.forMood(data.mood);
        if (mood == null) mood = MoodPresentation.forMood(WidgetMood.TODAY);

        // Density is capped at 2, so a 200 x 100 DIP card on a 3x screen becomes a 400 x 200 pixel
        // bitmap rather than 600 x 300.
        float density = Math.min(2f, context.getResources().getDisplayMetrics().density);
        // Each side is at least one pixel, because createBitmap rejects a zero width or height.
        Bitmap content = Bitmap.createBitmap(Math.max(1, Math.round(w * density)), Math.max(1, Math.round(h * density)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(content);
        canvas.scale(density, density);
        Path card = new Path();
        card.addRoundRect(new RectF(0, 0, w, h), 22f, 22f, Path.Direction.CW);
        // Everything drawn after this is clipped to the rounded card with 22 DIP corners.
        canvas.clipPath(card);
        canvas.drawColor(mood.primaryColor);
        // Draw the standing pose, anchored to the bottom center of the widget.
        float characterHeight = Math.min(h * 0.64f, w * 416f / 440f);
        float characterWidth = characterHeight * 440f / 416f;
        Paint groundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        groundPaint.setColor(mood.accentColor);
        // The ground band is 64/416 of the art height, so it stays level with the art's base at
        // any size.
        canvas.drawRect(0, h - (64f * characterHeight / 416f), w, h, groundPaint);
        // floorMod keeps the scene index in range even when currentDays is negative.
        int scene = Math.floorMod(data.currentDays, mood.imageResIds.length);
        Drawable character = ContextCompat.getDrawable(context, mood.imageResIds[scene]);
        if (character != null) {
            float left = (w - characterWidth) / 2f;
            character.setBounds(Math.round(left), Math.round(h - characterHeight), Math.round(left + characterWidth), h);
            character.draw(canvas);
        }

        // The system font scale (capped at 1.3) drives the text sizes.
        float scale = Math.min(1.3f, context.getResources().getConfiguration().fontScale);
        float growth = Math.max(1f, scale);
        // Text may use the space above the art, plus 4 DIP of overlap.
        float availableTop = h - characterHeight + 4f;
        // Bamboo badge: on narrow widgets it goes below the headline at the
        // right edge; otherwise it sits at the left, beside the headline.
        String bamboo = data.bambooNote;
        // Below 150 DIP of width, a side-by-side badge would leave the headline too little room.
        boolean bambooRightOffset = bamboo != null && w < 150;

        StaticLayout layout = null;
        float bambooTextWidth = 0f;
        float bambooBubbleHeight = 0f;
        TextPaint bambooPaint = null;
        // Headline and badge shrink together in 6% steps, across seven sizes from 1.0 to 0.64.
        // When nothing fits, the smallest size is kept. float accumulation means the last step
        // lands near 0.64, still above 0.62.
        for (float multiplier = 1f; multiplier >= 0.62f; multiplier -= 0.06f) {
            TextPaint headlinePaint = createTextPaint(fontBold, 15.5f * growth * multiplier, Color.WHITE);
            bambooPaint = createTextPaint(fontBold, 12f * growth * multiplier, Color.WHITE);
            bambooBubbleHeight = bamboo != null ? 22f * growth * multiplier : 0f;
            bambooTextWidth = bamboo != null ? bambooPaint.measureText(bamboo) + (18f * multiplier) : 0f;
            // A badge beside the headline takes its width plus a 6 DIP gap from the text width.
            float reservedRight = bambooTextWidth > 0f && !bambooRightOffset ? bambooTextWidth + 6f : 0f;
            float textWidth = w - 24f - reservedRight;
            layout = buildFittedLayout(data.headline, headlinePaint, textWidth, 2, 10.5f * growth * multiplier);
            float stackedHeight = layout.getHeight() + (bambooRightOffset ? bambooBubbleHeight + 5f : 0f);
            // 12 is the top margin. The loop stops at the first multiplier whose headline, and any
            // badge stacked below it, fits above the art.
            if (stackedHeight + 12f <= availableTop) break;
        }
        // Draw Headline (at the very top)
        canvas.save();
        // This must match reservedRight from the last loop pass, so the headline clears the badge
        // drawn at the left.
        float bambooReservedLeft = bambooTextWidth > 0f && !bambooRightOffset ? bambooTextWidth + 6f : 0f;
        float startX = 12f + bambooReservedLeft;
        canvas.translate(startX, 12f);
        layout.draw(canvas);
        canvas.restore();

        // Draw the bamboo badge, beside or below the headline
        if (bamboo != null) {
            float bambooLeft = bambooRightOffset ? w - 12f - bambooTextWidth : 12f;
            // A stacked badge sits 5 DIP below the headline's bottom. The 13 DIP top roughly lines
            // up a side badge with the first text line.
            float bambooTop = bambooRightOffset ? 12f + layout.getHeight() + 5f : 13f;
            RectF bambooBubble = new RectF(bambooLeft, bambooTop, bambooLeft + bambooTextWidth, bambooTop + bambooBubbleHeight);
            groundPaint.setColor(0x33FFFFFF);
            canvas.drawRoundRect(bambooBubble, bambooBubbleHeight / 2f, bambooBubbleHeight / 2f, groundPaint);
            Paint.FontMetrics metrics = bambooPaint.getFontMetrics();
            bambooPaint.setTextAlign(Paint.Align.CENTER);
            // Shifting by half of (ascent + descent) centers the glyphs vertically on the bubble's
            // middle.
            canvas.drawText(bamboo, bambooBubble.centerX(), bambooBubble.centerY() - ((metrics.ascent + metrics.descent) / 2f), bambooPaint);
        }
        return content;
    }

    /**
     * Lowers the text size one step at a time, down to minSize, until the
     * text fits in maxLines without ellipsis.
     */
    public static StaticLayout buildFittedLayout(String text, TextPaint paint, float width, int maxLines, float minSize) {
        // Null text becomes an empty string, since buildLayout calls text.length().
        String label = text == null ? "" : text;
        StaticLayout lastLayout = null;
        // The paint's current size is the starting size. The paint is changed in place and keeps
        // the last size tried.
        float size = paint.getTextSize();
        // The 0.01 tolerance lets a float minSize such as 10.5 still be tried after whole-point
        // steps.
        while (size >= minSize - 0.01f) {
            paint.setTextSize(size);
            StaticLayout layout = buildLayout(label, paint, width, maxLines);
            lastLayout = layout;
            // setMaxLines already caps the line count, so the ellipsis check is what shows whether
            // the text was cut.
            if (layout.getLineCount() <= maxLines) {
                boolean clean = true;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (layout.getEllipsisCount(i) > 0) { clean = false; break; }
                }
                if (clean) return layout;
            }
            size -= 1f;
        }
        // If the starting size is already below minSize, the loop never runs and one layout is
        // built at that size.
        return lastLayout == null ? buildLayout(label, paint, width, maxLines) : lastLayout;
    }

    /**
     * Creates an RTL layout with balanced line breaks, capped at maxLines and
     * ellipsized at the end.
     */
    public static StaticLayout buildLayout(String text, TextPaint paint, float width, int maxLines) {
        // The width is rounded and kept at least 1 pixel, because StaticLayout needs a positive
        // width.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, Math.round(width)))
                .setAlignment(android.text.Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(android.text.TextDirectionHeuristics.RTL)
                .setBreakStrategy(StaticLayout.BREAK_STRATEGY_BALANCED)
                .setLineSpacing(0f, 1.12f)
                .setIncludePad(false)
                .setMaxLines(maxLines)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
    }

    /** Draws single-line text ellipsized to fit between left and right; returns the measured width. */
    public static float drawEllipsizedText(Canvas canvas, String text, float left, float right, float centerY, float minSize, Typeface typeface, int color, Paint.Align align) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTypeface(typeface);
        textPaint.setColor(color);
        // minSize is the only size used. The text is ellipsized to fit rather than shrunk.
        textPaint.setTextSize(minSize);
        textPaint.setTextAlign(align);
        String content = text == null ? "" : text;
        // A zero or reversed range is treated as 1 pixel wide, so ellipsize still returns a
        // result.
        float available = Math.max(1f, right - left);
        CharSequence fitted = TextUtils.ellipsize(content, textPaint, available, TextUtils.TruncateAt.END);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = centerY - ((metrics.ascent + metrics.descent) / 2f);
        // With Align.CENTER, the text is still anchored at left, not at the middle of the range.
        float textX = align == Paint.Align.RIGHT ? right : left;
        canvas.drawText(fitted.toString(), textX, baseline, textPaint);
        return textPaint.measureText(fitted.toString());
    }

    /** Loads the BKK typefaces and the logo bitmap once. */
    public static synchronized void loadAssets(Context context) {
        if (fontRegular == null) {
            fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/BKKRegular.ttf");
            fontMedium = Typeface.createFromAsset(context.getAssets(), "fonts/BKKMedium.ttf");
            fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/BKKBold.ttf");
        }
        if (logoBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at half resolution reduces memory use. Only the aspect ratio is read later,
            // and halving keeps it nearly the same.
            options.inSampleSize = 2;
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_logo, options);
        }
    }

    /**
     * Computes where the logo sits, vertically centered at the right edge of
     * the widget, or null when it does not fit.
     */
    public static RectF computeLogoRect(Context context, int w, int h) {
        loadAssets(context);
        // The logo only shows on wide, tall widgets at modest font scales.
        float fontScale = Math.min(1.6f, context.getResources().getConfiguration().fontScale);
        float growth = Math.max(1f, fontScale);
        if (w < 350 || h < 150 || growth > 1.25f || logoBitmap == null) {
            return null;
        }
        // The logo side is the smallest of: the height minus 24 DIP of margin, 44% of the width,
        // and 166 DIP.
        float size = Math.min(h - 24, Math.min(w * 0.44f, 166f));
        float width = logoBitmap.getWidth() * size / logoBitmap.getHeight();
        float top = (h - size) / 2f;
        float right = w - 12f;
        float left = right - width;
        return new RectF(left, top, right, top + size);
    }

    /** Creates a text paint for a given font, size, and color. */
    public static TextPaint createTextPaint(Typeface typeface, float size, int color) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setColor(color);
        return paint;
    }

    /**
     * Renders the mascot art into the logo rect, clipped to its two eye ovals.
     */
    public static Bitmap createMascotBitmap(Context context, final int w, final int h) {
        RectF logo = computeLogoRect(context, w, h);
        if (logo == null) return null;
        if (mascotBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            mascotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_eyes, options);
        }
        if (mascotBitmap == null) return null;

        // Render at most 2x scale.
        float density = Math.min(2f, context.getResources().getDisplayMetrics().density);
        // Unlike the card, this bitmap has no 1-pixel floor. computeLogoRect has already rejected
        // small sizes.
        Bitmap out = Bitmap.createBitmap(Math.round(w * density), Math.round(h * density), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(density, density);
        canvas.translate(logo.left, logo.top);
        // From here on, drawing uses the art's own 1214 x 1295 units, so the eye ovals below are
        // in art coordinates.
        canvas.scale(logo.width() / 1214f, logo.height() / 1295f);
        Path eyes = new Path();
        eyes.addOval(new RectF(353, 454, 510, 608), Path.Direction.CW);
        eyes.addOval(new RectF(628, 511, 768, 648), Path.Direction.CW);
        // Clipping to the two ovals leaves only the eye regions of the art, transparent everywhere
        // else.
        canvas.clipPath(eyes);
        canvas.drawBitmap(mascotBitmap, null, new RectF(0, 0, 1214, 1295), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
