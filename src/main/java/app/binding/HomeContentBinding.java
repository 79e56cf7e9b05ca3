/*
 * Holds references to the widgets of one home content layout as public final fields. Each field is
 * typed exactly as the widget passed in, so callers can use FButton, HomeSceneStage,
 * ShimmerFrameLayout and SlotHolder members without casting. The single constructor fills each
 * field from the argument of the same name and does nothing else.
 */
package app.binding;

import app.handlers.SlotHolder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.view.widget.HomeSceneStage;

import info.hoang8f.widget.FButton;

public final class HomeContentBinding {
   public final RelativeLayout rootLayout;
   public final ImageView avatarView;
   public final TextView greetingText;
   public final LinearLayout statsLayout;
   public final LinearLayout xpLayout;
   public final LinearLayout streakLayout;
   public final TextView levelText;
   public final TextView rankText;
   public final FButton actionButton;
   public final TextView dateText;
   public final LinearLayout badgesLayout;
   public final TextView coinsText;
   public final TextView nameText;
   public final RelativeLayout footerLayout;
   public final TextView footerText;
   public final TextView subtitleText;
   public final ShimmerFrameLayout shimmerLayout;
   public final FButton secondaryButton;
   public final TextView captionText;
   public final ImageView thumbView;
   public final LinearLayout chartLayout;
   public final TextView emailText;
   public final TextView phoneText;
   public final LinearLayout listLayout;
   public final FButton retryButton;
   /**
    * The only field typed as HomeSceneStage, so stage-specific calls on this screen go through it.
    */
   public final HomeSceneStage stage;
   public final FButton closeButton;
   /**
    * The three SlotHolder fields hold whatever objects the caller passes; the constructor neither
    * compares them nor requires them to be distinct.
    */
   public final SlotHolder sceneOne;
   public final SlotHolder sceneTwo;
   public final SlotHolder sceneThree;
   public final LinearLayout bottomLayout;
   public final TextView hintText;
   public final LinearLayout extraLayout;
   public final TextView infoText;
   public final TextView noteText;

   /**
    * No argument is checked, so nulls are stored and surface only when a field is dereferenced.
    * Many neighbouring parameters share a type, such as levelText and rankText, the FButton
    * arguments and the three SlotHolder arguments. A swapped pair still type-checks but silently
    * binds the wrong view, so calls must keep the order of this list.
    */
   public HomeContentBinding(RelativeLayout rootLayout, ImageView avatarView, TextView greetingText, LinearLayout statsLayout, LinearLayout xpLayout, LinearLayout streakLayout, TextView levelText, TextView rankText, FButton actionButton, TextView dateText, LinearLayout badgesLayout, TextView coinsText, TextView nameText, RelativeLayout footerLayout, TextView footerText, TextView subtitleText, ShimmerFrameLayout shimmerLayout, FButton secondaryButton, TextView captionText, ImageView thumbView, LinearLayout chartLayout, TextView emailText, TextView phoneText, LinearLayout listLayout, FButton retryButton, HomeSceneStage stage, FButton closeButton, SlotHolder sceneOne, SlotHolder sceneTwo, SlotHolder sceneThree, LinearLayout bottomLayout, TextView hintText, LinearLayout extraLayout, TextView infoText, TextView noteText) {
      this.rootLayout = rootLayout;
      this.avatarView = avatarView;
      this.greetingText = greetingText;
      this.statsLayout = statsLayout;
      this.xpLayout = xpLayout;
      this.streakLayout = streakLayout;
      this.levelText = levelText;
      this.rankText = rankText;
      this.actionButton = actionButton;
      this.dateText = dateText;
      this.badgesLayout = badgesLayout;
      this.coinsText = coinsText;
      this.nameText = nameText;
      this.footerLayout = footerLayout;
      this.footerText = footerText;
      this.subtitleText = subtitleText;
      this.shimmerLayout = shimmerLayout;
      this.secondaryButton = secondaryButton;
      this.captionText = captionText;
      this.thumbView = thumbView;
      this.chartLayout = chartLayout;
      this.emailText = emailText;
      this.phoneText = phoneText;
      this.listLayout = listLayout;
      this.retryButton = retryButton;
      this.stage = stage;
      this.closeButton = closeButton;
      this.sceneOne = sceneOne;
      this.sceneTwo = sceneTwo;
      this.sceneThree = sceneThree;
      this.bottomLayout = bottomLayout;
      this.hintText = hintText;
      this.extraLayout = extraLayout;
      this.infoText = infoText;
      this.noteText = noteText;
   }

}
