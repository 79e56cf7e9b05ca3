/*
 * Holds the widgets of an intro screen under two sets of names: generic fields typed View,
 * ViewGroup, ImageView or TextView, which both constructors fill, and typed aliases, which only
 * the first constructor fills. With the first constructor each alias refers to the same object as
 * one generic field, so a change made through either name shows through the other. With the second
 * constructor every alias is null.
 */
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

public final class IntroBinding {
   /**
    * Receives a RelativeLayout from the first constructor and a FrameLayout from the second, so
    * only ViewGroup members are usable without a cast.
    */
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
   // The match intro (IntroFragment) reads the views of the first constructor under these names.
   public final RelativeLayout root;
   public final ImageView backButton;
   public final ShapeableImageView avatar;
   public final ShapeableImageView opponentAvatar;
   public final RelativeLayout upperPanel;
   public final RelativeLayout lowerPanel;
   public final RelativeLayout contentContainer;
   public final TextView nameText;
   public final TextView myXpText;
   public final TextView opponentNameText;
   public final TextView opponentXpText;

   /**
    * Each alias is taken from the same argument as its generic field, so every pair holds one
    * shared reference. The pairings cross the declaration order: upperPanel shares rightContainer,
    * lowerPanel shares leftView, and contentContainer shares badgeView.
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
      this.root = containerView;
      this.backButton = iconView;
      this.avatar = topView;
      this.opponentAvatar = bottomView;
      this.upperPanel = rightContainer;
      this.lowerPanel = leftView;
      this.contentContainer = badgeView;
      this.nameText = labelText;
      this.myXpText = valueText;
      this.opponentNameText = captionText;
      this.opponentXpText = overlayView;
   }

   /**
    * All aliases are set to null here. Code that reads an alias such as nameText or myXpText must
    * receive an instance built by the first constructor or check for null. The generic slots take
    * a ProgressBar, an EditText and a ScrollView where the first constructor passes layouts and
    * text views.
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
      this.root = null;
      this.backButton = null;
      this.avatar = null;
      this.opponentAvatar = null;
      this.upperPanel = null;
      this.lowerPanel = null;
      this.contentContainer = null;
      this.nameText = null;
      this.myXpText = null;
      this.opponentNameText = null;
      this.opponentXpText = null;
   }

}
