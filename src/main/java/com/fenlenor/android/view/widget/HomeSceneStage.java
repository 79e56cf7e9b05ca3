/*
 * Stacks a base image, a Lottie animation and an overlay image into a non-interactive illustration
 * that is hidden from accessibility. onMeasure gives both images one width, capped by the
 * container, by 480dp and by 40 percent of the screen height, and keeps a 720:416 ratio; onLayout
 * centers them horizontally. When sceneData has an animation asset, the Lottie view is sized and
 * placed from its crop rectangle, which is given in 720-wide canvas units and scaled to the image
 * width. sceneData is read only during measure and layout, so a new layout pass is needed after
 * changing it.
 */
package com.fenlenor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.util.IllustrationSpec;

public class HomeSceneStage extends FrameLayout {

    public final ImageView baseImage;
    public final LottieAnimationView lottieView;
    public final ImageView overlayImage;

    /**
     * A null value or a null animationAsset collapses the Lottie view to zero size in both measure
     * and layout.
     */
    public IllustrationSpec sceneData;


    public HomeSceneStage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        // Hides the stage and all its descendants from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        baseImage = new ImageView(context);
        baseImage.setScaleType(ImageView.ScaleType.FIT_XY);
        baseImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        baseImage.setClickable(false);
        baseImage.setFocusable(false);

        lottieView = new LottieAnimationView(context);
        lottieView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        lottieView.setClickable(false);
        lottieView.setFocusable(false);
        lottieView.setVisibility(View.GONE);
        // Lets the animation play even when system animations are turned off.
        lottieView.setIgnoreDisabledSystemAnimations(true);

        overlayImage = new ImageView(context);
        overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
        overlayImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        overlayImage.setClickable(false);
        overlayImage.setFocusable(false);

        // The add order is the draw order: base image at the back, Lottie in the middle, overlay
        // on top.
        addView(baseImage);
        addView(lottieView);
        addView(overlayImage);
    }

    // The scene is laid out on a 720x416 design canvas; the Lottie layer is positioned in those units.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthCapByCanvas = Math.round(480f * metrics.density);
        // The width whose 720:416 height equals 40 percent of the screen height in pixels.
        int widthCapByHeight = Math.round(metrics.heightPixels * 0.4f * 720f / 416f);
        int resolvedWidth = Math.max(0, Math.min(containerWidth, Math.min(widthCapByCanvas, widthCapByHeight)));
        // Example: density 2, a screen height of 1600 and a container of 1080 give caps of 960 and
        // 1108, so the width is 960 and the height is round(960*416/720)=555.
        int resolvedHeight = Math.round(resolvedWidth * 416f / 720f);
        int fixedWidth = MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.EXACTLY);
        int fixedHeight = MeasureSpec.makeMeasureSpec(resolvedHeight, MeasureSpec.EXACTLY);
        baseImage.measure(fixedWidth, fixedHeight);
        overlayImage.measure(fixedWidth, fixedHeight);

        IllustrationSpec spec = sceneData;
        if (spec == null || spec.animationAsset == null) {
            lottieView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else {
            // Crop edges are in 720-unit canvas coordinates; at a width of 960 the scale is 4/3,
            // so a crop 360 units wide becomes 480px.
            float scale = resolvedWidth / 720f;
            int lottieWidth = Math.round((spec.cropRight - spec.cropLeft) * scale);
            int lottieHeight = Math.round((spec.cropBottom - spec.cropTop) * scale);
            lottieView.measure(
                    MeasureSpec.makeMeasureSpec(lottieWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lottieHeight, MeasureSpec.EXACTLY));
        }

        // The stage reports the full container width while its images keep the capped width;
        // onLayout centers the images in the extra space.
        setMeasuredDimension(containerWidth, resolvedHeight);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int imageWidth = baseImage.getMeasuredWidth();
        // Example: a stage 1080 wide with images 960 wide leaves a 60px inset on each side.
        int imageLeft = (width - imageWidth) / 2;
        int imageTop = 0;
        int imageRight = imageLeft + imageWidth;
        int imageBottom = height;

        baseImage.layout(imageLeft, imageTop, imageRight, imageBottom);
        overlayImage.layout(imageLeft, imageTop, imageRight, imageBottom);

        IllustrationSpec spec = sceneData;
        boolean hasLottie = spec != null && spec.animationAsset != null;
        if (!hasLottie) {
            // A zero-sized layout keeps the unused Lottie view out of the stage.
            lottieView.layout(0, 0, 0, 0);
        } else {
            // Uses the measured image width, the same value the measure pass scaled by, so the
            // crop position and the Lottie size agree.
            float scale = imageWidth / 720f;
            int lottieLeft = imageLeft + Math.round(spec.cropLeft * scale);
            int lottieTop = imageTop + Math.round(spec.cropTop * scale);
            int lottieRight = lottieLeft + lottieView.getMeasuredWidth();
            int lottieBottom = lottieTop + lottieView.getMeasuredHeight();
            lottieView.layout(lottieLeft, lottieTop, lottieRight, lottieBottom);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported to accessibility as a plain View instead of as a FrameLayout.
        return View.class.getName();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Not a scrolling container, so children show their pressed state at once.
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never takes touches away from its children.
        return false;
    }

}
