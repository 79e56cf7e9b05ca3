package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds views for two layouts under shared names. topView and bottomView are images in one layout
 * and LinearLayouts in the other.
 */
public final class IntroBinding {
   public final ViewGroup containerView;
   public final ImageView iconView;
   public final View topView;
   public final View bottomView;
   public final View leftView;
   public final ViewGroup rightContainer;
   public final View badgeView;
   public final View overlayView;
   public final TextView labelText;
   public final TextView valueText;
   public final TextView captionText;

   /**
    * Here leftView and badgeView are RelativeLayouts and overlayView is a TextView.
    */
   public IntroBinding(RelativeLayout containerView, ImageView iconView, ShapeableImageView topView, ShapeableImageView bottomView, RelativeLayout rightContainer, RelativeLayout leftView, RelativeLayout badgeView, TextView labelText, TextView valueText, TextView captionText, TextView overlayView) {
      this.containerView = containerView;
      this.iconView = iconView;
      this.topView = topView;
      this.bottomView = bottomView;
      this.rightContainer = rightContainer;
      this.leftView = leftView;
      this.badgeView = badgeView;
      this.labelText = labelText;
      this.valueText = valueText;
      this.captionText = captionText;
      this.overlayView = overlayView;
   }

   /**
    * Here leftView is a ProgressBar, badgeView an EditText and overlayView a ScrollView. A cast
    * must match the constructor used.
    */
   public IntroBinding(FrameLayout containerView, ImageView iconView, LinearLayout topView, LinearLayout bottomView, ProgressBar leftView, LinearLayout rightContainer, EditText badgeView, ScrollView overlayView, TextView labelText, TextView valueText, TextView captionText) {
      this.containerView = containerView;
      this.iconView = iconView;
      this.topView = topView;
      this.bottomView = bottomView;
      this.leftView = leftView;
      this.rightContainer = rightContainer;
      this.badgeView = badgeView;
      this.overlayView = overlayView;
      this.labelText = labelText;
      this.valueText = valueText;
      this.captionText = captionText;
   }

}
