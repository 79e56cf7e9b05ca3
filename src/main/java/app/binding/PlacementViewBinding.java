/*
 * Holds the widgets of one layout as public final fields, filled by either of two constructors
 * that take different widget sets. The generic fields are typed View, Button, ImageView or a
 * layout type so that either set fits. A second group of typed aliases is filled only by the
 * second constructor, where several aliases refer to the same widget; after the first constructor
 * every alias is null.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import info.hoang8f.widget.FButton;

public final class PlacementViewBinding {
   public final FButton submitButton;
   public final Button cancelButton;
   /**
    * frameLayout, coverImage and thumbImage are typed View because the first constructor passes
    * Buttons here, while the second passes a FrameLayout and two ShapeableImageViews.
    */
   public final View frameLayout;
   public final View coverImage;
   public final View thumbImage;
   public final ImageView imageView;
   public final LinearLayout contentLayout;
   /**
    * hintText and detailText are typed View because the first constructor passes a LinearLayout
    * and a ProgressBar here, while the second passes TextViews.
    */
   public final View hintText;
   public final View detailText;
   public final RelativeLayout rootLayout;
   public final RelativeLayout headerLayout;
   public final View footerView;
   public final TextView titleText;
   public final TextView subtitleText;
   public final TextView bodyText;
   /**
    * divider and bottomBar hold WebViews from the first constructor, and a TextView and a plain
    * View from the second.
    */
   public final View divider;
   public final View bottomBar;
   // The match result screen (MatchResultFragment) reads the views of the second constructor under these names.
   public final FButton button;
   public final FButton actionButton;
   public final FButton reviewButton;
   public final FrameLayout timerFrame;
   public final FrameLayout rematchContainer;
   public final ImageView closeButton;
   public final ShapeableImageView myAvatar;
   public final ShapeableImageView opponentAvatar;
   public final LinearLayout heartsLayout;
   public final RelativeLayout root;
   public final RelativeLayout bottomContainer;
   public final TextView heartsText;
   public final TextView heartsReasonText;
   public final TextView myNameText;
   public final TextView myScoreText;
   public final TextView opponentNameText;
   public final TextView opponentScoreText;
   public final View timerBar;

   /**
    * Every alias is left null here, so reading, for example, myScoreText or timerBar from an
    * instance built this way yields null.
    */
   public PlacementViewBinding(RelativeLayout root, FButton submitButton, Button cancelButton, Button frameLayout, Button coverImage, Button thumbImage, ImageView imageView, LinearLayout contentLayout, LinearLayout hintText, ProgressBar detailText, RelativeLayout rootLayout, RelativeLayout headerLayout, ScrollView footerView, TextView titleText, TextView subtitleText, TextView bodyText, WebView divider, WebView bottomBar) {
      this.submitButton = submitButton;
      this.cancelButton = cancelButton;
      this.frameLayout = frameLayout;
      this.coverImage = coverImage;
      this.thumbImage = thumbImage;
      this.imageView = imageView;
      this.contentLayout = contentLayout;
      this.hintText = hintText;
      this.detailText = detailText;
      this.rootLayout = rootLayout;
      this.headerLayout = headerLayout;
      this.footerView = footerView;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.bodyText = bodyText;
      this.divider = divider;
      this.bottomBar = bottomBar;
      this.button = null;
      this.actionButton = null;
      this.reviewButton = null;
      this.timerFrame = null;
      this.rematchContainer = null;
      this.closeButton = null;
      this.myAvatar = null;
      this.opponentAvatar = null;
      this.heartsLayout = null;
      this.root = null;
      this.bottomContainer = null;
      this.heartsText = null;
      this.heartsReasonText = null;
      this.myNameText = null;
      this.myScoreText = null;
      this.opponentNameText = null;
      this.opponentScoreText = null;
      this.timerBar = null;
   }

   /**
    * The aliases share objects with the generic fields instead of holding separate views: button
    * and actionButton are both submitButton, timerFrame and rematchContainer are both frameLayout,
    * and bottomContainer is headerLayout. A visibility or listener change made through one name
    * therefore affects every name of that widget. Each cast applies to a constructor parameter
    * that already has the target type, so none of them can throw.
    */
   public PlacementViewBinding(RelativeLayout rootLayout, FButton submitButton, FButton cancelButton, FrameLayout frameLayout, ImageView imageView, ShapeableImageView coverImage, ShapeableImageView thumbImage, LinearLayout contentLayout, RelativeLayout headerLayout, TextView titleText, TextView subtitleText, TextView bodyText, TextView hintText, TextView detailText, TextView footerView, TextView divider, View bottomBar) {
      this.rootLayout = rootLayout;
      this.submitButton = submitButton;
      this.cancelButton = cancelButton;
      this.frameLayout = frameLayout;
      this.imageView = imageView;
      this.coverImage = coverImage;
      this.thumbImage = thumbImage;
      this.contentLayout = contentLayout;
      this.headerLayout = headerLayout;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.bodyText = bodyText;
      this.hintText = hintText;
      this.detailText = detailText;
      this.footerView = footerView;
      this.divider = divider;
      this.bottomBar = bottomBar;
      this.button = submitButton;
      this.actionButton = submitButton;
      this.reviewButton = (FButton) cancelButton;
      this.timerFrame = (FrameLayout) frameLayout;
      this.rematchContainer = (FrameLayout) frameLayout;
      this.closeButton = imageView;
      this.myAvatar = (ShapeableImageView) coverImage;
      this.opponentAvatar = (ShapeableImageView) thumbImage;
      this.heartsLayout = contentLayout;
      this.root = rootLayout;
      this.bottomContainer = headerLayout;
      this.heartsText = subtitleText;
      this.heartsReasonText = bodyText;
      this.myNameText = (TextView) hintText;
      this.myScoreText = (TextView) detailText;
      this.opponentNameText = (TextView) footerView;
      this.opponentScoreText = (TextView) divider;
      this.timerBar = bottomBar;
   }

}
