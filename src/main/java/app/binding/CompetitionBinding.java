/*
 * Holds references to the widgets of one screen layout as public final fields, so screen code
 * reads each view through a field instead of looking it up. Two constructors take two different
 * widget sets: for example, the first passes Lottie animations and progress bars for the card
 * fields, while the second passes LinearLayout rows. Fields are declared as View, ViewGroup,
 * Button, TextView or Object so that either set fits, and each constructor assigns every field.
 * The object keeps no other state and calls nothing on the views it holds.
 */
package app.binding;

import app.handlers.SlotHolder;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.view.widget.HomeSceneStage;

import info.hoang8f.widget.FButton;

public final class CompetitionBinding {
   public final RelativeLayout rootLayout;
   public final Button primaryButton;
   public final Button secondaryButton;
   public final Button tertiaryButton;
   public final TextView titleText;
   public final ImageView imageView;
   public final View tabBar;
   public final View tabIndicator;
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;
   /**
    * The four card fields are typed View because they hold LottieAnimationView and ProgressBar
    * widgets from the first constructor but LinearLayout widgets from the second. Code that needs
    * widget-specific calls must cast, and the correct cast depends on which constructor built the
    * object; the wrong one throws ClassCastException.
    */
   public final View cardOne;
   public final View cardTwo;
   public final View cardThree;
   public final View cardFour;
   public final RelativeLayout bannerLayout;
   public final ViewGroup overlayContainer;
   public final ViewGroup drawerContainer;
   public final ViewGroup sheetContainer;
   /**
    * The six divider fields hold ImageView widgets from the first constructor. From the second
    * they hold unrelated widgets such as a ShimmerFrameLayout, an EditText, a NestedScrollView and
    * a HomeSceneStage, so only View methods can be used without checking the runtime type.
    */
   public final View dividerOne;
   public final View dividerTwo;
   public final View dividerThree;
   public final View dividerFour;
   public final View dividerFive;
   public final View dividerSix;
   /**
    * The scene fields are typed Object because the first constructor passes an ImageView here and
    * the second a SlotHolder, which share no declared type in this class. Reading them therefore
    * needs an instanceof check.
    */
   public final Object sceneOne;
   public final Object sceneTwo;
   public final TextView greetingText;
   public final TextView levelText;
   public final TextView xpText;
   public final TextView streakText;
   public final TextView rankText;
   public final TextView coinsText;
   public final TextView nameText;
   public final TextView emailText;
   public final TextView dateText;
   public final TextView footerText;
   /**
    * Receives a WebView from the first constructor and a SlotHolder from the second.
    */
   public final Object sceneThree;

   /**
    * No argument is checked, so a null argument is stored as is and fails only when a caller
    * dereferences the field. titleText arrives as a Button, which is a TextView subtype, and
    * tabBar and tabIndicator arrive as ShapeableImageView.
    */
   public CompetitionBinding(RelativeLayout rootLayout, Button primaryButton, Button secondaryButton, Button tertiaryButton, Button titleText, ImageView imageView, ShapeableImageView tabBar, ShapeableImageView tabIndicator, LinearLayout leftPanel, LinearLayout rightPanel, LottieAnimationView cardOne, LottieAnimationView cardTwo, ProgressBar cardThree, ProgressBar cardFour, RelativeLayout bannerLayout, RelativeLayout overlayContainer, RelativeLayout drawerContainer, RelativeLayout sheetContainer, ImageView dividerOne, ImageView dividerTwo, ImageView dividerThree, ImageView dividerFour, ImageView dividerFive, ImageView dividerSix, ImageView sceneOne, ImageView sceneTwo, TextView greetingText, TextView levelText, TextView xpText, TextView streakText, TextView rankText, TextView coinsText, TextView nameText, TextView emailText, TextView dateText, TextView footerText, WebView sceneThree) {
      this.rootLayout = rootLayout;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.tertiaryButton = tertiaryButton;
      this.titleText = titleText;
      this.imageView = imageView;
      this.tabBar = tabBar;
      this.tabIndicator = tabIndicator;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.cardOne = cardOne;
      this.cardTwo = cardTwo;
      this.cardThree = cardThree;
      this.cardFour = cardFour;
      this.bannerLayout = bannerLayout;
      this.overlayContainer = overlayContainer;
      this.drawerContainer = drawerContainer;
      this.sheetContainer = sheetContainer;
      this.dividerOne = dividerOne;
      this.dividerTwo = dividerTwo;
      this.dividerThree = dividerThree;
      this.dividerFour = dividerFour;
      this.dividerFive = dividerFive;
      this.dividerSix = dividerSix;
      this.sceneOne = sceneOne;
      this.sceneTwo = sceneTwo;
      this.greetingText = greetingText;
      this.levelText = levelText;
      this.xpText = xpText;
      this.streakText = streakText;
      this.rankText = rankText;
      this.coinsText = coinsText;
      this.nameText = nameText;
      this.emailText = emailText;
      this.dateText = dateText;
      this.footerText = footerText;
      this.sceneThree = sceneThree;
   }

   /**
    * The parameter order differs from the first constructor and has runs of one type, such as
    * levelText, xpText and streakText. A call that swaps two TextView arguments still type-checks
    * but binds the wrong view, so arguments must follow this list exactly. Here the buttons arrive
    * as FButton and tabBar and tabIndicator as TextView.
    */
   public CompetitionBinding(RelativeLayout rootLayout, ImageView imageView, FButton primaryButton, TextView greetingText, LinearLayout leftPanel, TextView levelText, TextView xpText, TextView streakText, LinearLayout rightPanel, LinearLayout cardOne, TextView rankText, LinearLayout cardTwo, LinearLayout cardThree, LinearLayout cardFour, LinearLayout overlayContainer, RelativeLayout bannerLayout, TextView coinsText, TextView nameText, TextView emailText, LinearLayout drawerContainer, TextView dateText, TextView footerText, ShimmerFrameLayout dividerThree, EditText dividerFour, NestedScrollView dividerFive, FButton secondaryButton, TextView titleText, LinearLayout sheetContainer, TextView tabBar, HomeSceneStage dividerSix, FButton tertiaryButton, SlotHolder sceneOne, SlotHolder sceneTwo, SlotHolder sceneThree, LinearLayout dividerOne, LinearLayout dividerTwo, TextView tabIndicator) {
      this.rootLayout = rootLayout;
      this.imageView = imageView;
      this.primaryButton = primaryButton;
      this.greetingText = greetingText;
      this.leftPanel = leftPanel;
      this.levelText = levelText;
      this.xpText = xpText;
      this.streakText = streakText;
      this.rightPanel = rightPanel;
      this.cardOne = cardOne;
      this.rankText = rankText;
      this.cardTwo = cardTwo;
      this.cardThree = cardThree;
      this.cardFour = cardFour;
      this.overlayContainer = overlayContainer;
      this.bannerLayout = bannerLayout;
      this.coinsText = coinsText;
      this.nameText = nameText;
      this.emailText = emailText;
      this.drawerContainer = drawerContainer;
      this.dateText = dateText;
      this.footerText = footerText;
      this.dividerThree = dividerThree;
      this.dividerFour = dividerFour;
      this.dividerFive = dividerFive;
      this.secondaryButton = secondaryButton;
      this.titleText = titleText;
      this.sheetContainer = sheetContainer;
      this.tabBar = tabBar;
      this.dividerSix = dividerSix;
      this.tertiaryButton = tertiaryButton;
      this.sceneOne = sceneOne;
      this.sceneTwo = sceneTwo;
      this.sceneThree = sceneThree;
      this.dividerOne = dividerOne;
      this.dividerTwo = dividerTwo;
      this.tabIndicator = tabIndicator;
   }

}
