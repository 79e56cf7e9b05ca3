/*
 * Single-line number text view that draws in a bundled bold font and shifts its drawing so that a
 * sample of digit and symbol glyphs sits in the vertical middle of the content area. Like the
 * drawer value view, it also widens its minimum width to fit the text at the largest auto-size
 * step. The font is loaded once per process into a static field and shared by every instance.
 * onDraw and onMeasure both read the current paint, so the centering follows whatever text size
 * auto-sizing picked.
 */
package com.fenlenor.android.view.widget;

import androidx.core.widget.TextViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class HeaderStatNumberView extends AppCompatTextView {

    /**
     * Filled lazily by the first constructor; volatile so the unlocked read in the constructor
     * sees a fully created Typeface published by another thread.
     */
    public static volatile Typeface sharedTypeface;

    public final Rect textBounds = new Rect();
    public final TextPaint measurePaint = new TextPaint();

    public HeaderStatNumberView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        // Double-checked locking: the lock is taken only while no typeface is cached, and the
        // field is read again inside it so two threads never both load the asset.
        Typeface typeface = sharedTypeface;
        if (typeface == null) {
            synchronized (HeaderStatNumberView.class) {
                typeface = sharedTypeface;
                if (typeface == null) {
                    // Falls back to the passed context when getApplicationContext returns null.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext == null) {
                        applicationContext = context;
                    }

                    typeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/BKKBold.ttf");
                    sharedTypeface = typeface;
                }
            }
        }

        setTypeface(typeface);
        // Font padding is turned off; onDraw then centers by measured glyph bounds rather than by
        // the line box.
        setIncludeFontPadding(false);
        setMaxLines(1);
        setHorizontallyScrolling(false);
        setGravity(19);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int baseline = getBaseline();
        // getBaseline() is negative when there is no laid-out line, and a zero height leaves
        // nothing to center, so both cases draw unshifted.
        if (baseline >= 0 && getHeight() > 0) {
            // Center the glyph bounds of digits and symbols vertically instead of the font's line box.
            Paint paint = getPaint();
            Rect bounds = this.textBounds;
            // Bounds of the whole 13-character sample under the current paint, so they reflect the
            // text size in use; bounds.top is negative because it lies above the baseline.
            paint.getTextBounds("\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u066a\u221e\u2014", 0, 13, bounds);
            float contentTop = (float) getCompoundPaddingTop();
            float contentHeight = (float) (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
            float targetCenter = contentTop + (contentHeight / (float) 2);
            // Example: a content height of 100 with no padding gives a target of 50; a baseline of
            // 80 with bounds top -40 and bottom 0 puts the glyph center at 60, so the canvas moves
            // up by 10.
            float glyphCenter = (float) baseline + (((float) (bounds.top + bounds.bottom)) / (float) 2);
            // restoreToCount with this save count undoes the translation after drawing, so it does
            // not carry over into later drawing on the same canvas.
            int save = canvas.save();
            canvas.translate((float) 0, targetCenter - glyphCenter);

            super.onDraw(canvas);
            canvas.restoreToCount(save);
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sdkInt = Build.VERSION.SDK_INT;
        if ((sdkInt >= 27 ? TextViewCompat.getAutoSizeTextType(this) : getAutoSizeTextType())
                == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            int autoSizeMax;
            if (sdkInt >= 27) {
                autoSizeMax = TextViewCompat.getAutoSizeMaxTextSize(this);
            } else {
                autoSizeMax = getAutoSizeMaxTextSize();
            }
            if (autoSizeMax > 0) {
                // Keep the view at least as wide as the text at its largest auto-size step.
                TextPaint measurePaint = this.measurePaint;
                measurePaint.set(getPaint());
                measurePaint.setTextSize(autoSizeMax);
                CharSequence text = getText();
                TransformationMethod method = getTransformationMethod();
                if (method != null) {
                    text = method.getTransformation(text, this);
                }

                int intrinsicWidth = (int) Math.ceil(Layout.getDesiredWidth(text, measurePaint));
                int widthWithPadding = intrinsicWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
                int widestLineWidth = widthWithPadding;
                int maxWidth = getMaxWidth();
                // Same clamp as in the drawer value view: text width at max auto-size plus
                // compound padding, capped by the max width and, unless the spec is UNSPECIFIED,
                // by the spec size, and never below zero.
                int desiredWidth = Math.max(
                        0,
                        Math.min(
                                widestLineWidth,
                                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ?
                                        Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec)) : maxWidth));
                if (getMinWidth() != desiredWidth) {
                    setMinWidth(desiredWidth);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
