/*
 * Image load target that accepts a bitmap only when a fully transparent pixel lies inside the
 * bounding box of its non-transparent pixels, and shows the placeholder resource otherwise.
 * applyResource scans the pixels twice: once to find that box, then once inside it to look for a
 * hole.
 */
package com.fenlenor.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import image.ImageLoadTarget;

public final class TrimmedImageTarget extends ImageLoadTarget {
    public final int placeholderResId;

    public TrimmedImageTarget(ImageView imageView, int placeholderResId) {
        super(imageView, 0);
        this.placeholderResId = placeholderResId;
    }

    // Shows the bitmap only if its opaque area encloses transparent pixels; otherwise the placeholder.
    @Override
    public final void applyResource(Object drawable) {
        Bitmap bitmap = (Bitmap) drawable;
        // A recycled bitmap, or one without an alpha channel, cannot pass the test, so the
        // placeholder is shown at once.
        if (bitmap.isRecycled() || !bitmap.hasAlpha()) {
            view.setImageResource(placeholderResId);
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            view.setImageResource(placeholderResId);
            return;
        }

        boolean innerTransparency = false;
        try {
            int size = width * height;
            int[] pixels = new int[size];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // The long product guards against width * height wrapping around int before the pixels
            // are indexed.
            if (width > 0 && height > 0 && (long) width * height == size) {
                int left = width;
                int top = height;
                int right = -1;
                int bottom = -1;
                boolean hasTransparentPixel = false;
                for (int y = 0; y < height; y++) {
                    int rowOffset = y * width;
                    for (int x = 0; x < width; x++) {
                        // The unsigned shift gives alpha 0..255. Only alpha 0 counts as
                        // transparent, and even faint pixels widen the box.
                        int alpha = pixels[rowOffset + x] >>> 24;
                        if (alpha == 0) {
                            hasTransparentPixel = true;
                            continue;
                        }

                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }

                // right >= left means at least one visible pixel. A ring of opaque pixels around a
                // clear centre passes; an opaque blob on a clear border fails, because its box
                // holds no alpha-0 pixel.
                if (hasTransparentPixel && right >= left) {
                    for (int y = top; y <= bottom; y++) {
                        int rowOffset = y * width;
                        for (int x = left; x <= right; x++) {
                            if (pixels[rowOffset + x] >>> 24 == 0) {
                                innerTransparency = true;
                                break;
                            }
                        }
                        if (innerTransparency) {
                            break;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            innerTransparency = false;
        }

        if (!innerTransparency) {
            view.setImageResource(placeholderResId);
            return;
        }

        setResource(bitmap);
        Object animated = bitmap;
        if (animated instanceof Animatable) {
            animatable = (Animatable) animated;
            animatable.start();
        } else {
            animatable = null;
        }
    }
}
