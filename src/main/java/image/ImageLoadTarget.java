/*
 * Glide view target that passes every loaded image to the subclass's applyResource instead of
 * showing it itself. setResource still knows how to put either a Bitmap or a Drawable into the
 * view.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target for an ImageView whose subclass decides how a loaded image is shown
 * (applyResource); kind 0 targets bitmaps, any other kind drawables.
 */
public abstract class ImageLoadTarget extends ImageViewTarget<Object> {
    public final int kind;
    public Animatable animatable;

    public ImageLoadTarget(ImageView view, int kind) {
        super(view);
        this.kind = kind;
    }

    /** Shows a loaded image; called on the main thread once the load finished. */
    public abstract void applyResource(Object resource);

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
        // Glide's usual path through setResource is not taken here, so a subclass that wants the
        // image shown must do it in applyResource, for instance by calling setResource.
        applyResource(resource);
    }

    @Override
    protected void setResource(Object resource) {
        // Anything that is not a Bitmap is cast to Drawable, so only those two resource types can
        // reach this method.
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
