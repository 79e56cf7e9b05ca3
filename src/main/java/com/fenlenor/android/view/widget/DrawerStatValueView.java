/*
 * Before normal TextView measuring, raises the minimum width of a uniformly auto-sized text view
 * to the width its whole text needs at the maximum auto-size text size. That width is clamped to
 * the max width and to the parent's width limit. The work runs in onMeasure on every pass and
 * reuses one TextPaint copied from the live paint.
 */
package com.fenlenor.android.view.widget;

import androidx.core.widget.TextViewCompat;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class DrawerStatValueView extends AppCompatTextView {

    /**
     * Scratch paint reused across measure passes; it is overwritten from getPaint() each time, so
     * it carries no state between calls.
     */
    public final TextPaint measurePaint = new TextPaint();

    public DrawerStatValueView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 27 and up read the auto-size type through TextViewCompat, lower levels through the
        // AppCompat getter; only uniform auto-sizing gets the width adjustment.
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
                    // The text is measured after its transformation, so a transformation that
                    // changes the shown characters also changes the computed width.
                    text = method.getTransformation(text, this);
                }
                int intrinsicWidth =
                        (int) Math.ceil(Layout.getDesiredWidth(text, measurePaint));
                int widthWithPadding =
                        intrinsicWidth
                                + getCompoundPaddingLeft()
                                + getCompoundPaddingRight();
                int widestLineWidth = widthWithPadding;
                int maxWidth = getMaxWidth();
                // Example: text 100px wide at the max size plus 8px padding on each side gives
                // 116; with an AT_MOST spec of 300 and a larger max width, the min width becomes
                // 116. An UNSPECIFIED spec is bounded only by getMaxWidth(), and the outer max
                // keeps the result at zero or above if a bound is negative.
                int desiredWidth =
                        Math.max(
                                0,
                                Math.min(
                                        widestLineWidth,
                                        MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                                                ? Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec))
                                                : maxWidth));
                // setMinWidth requests another layout, so it is only called when the value
                // actually changes.
                if (getMinWidth() != desiredWidth) {
                    setMinWidth(desiredWidth);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
