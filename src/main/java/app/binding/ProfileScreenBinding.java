/*
 * Holds the widgets of a profile screen, including a weekly XP chart view and a profile overview
 * view, as public final fields. Each field is typed exactly as its widget, so callers can use
 * widget-specific members without casts. The constructor fills each field from the argument of the
 * same name.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.view.widget.ProfileOverviewView;
import com.fenlenor.android.view.widget.WeeklyXpChartView;

import info.hoang8f.widget.FButton;

public final class ProfileScreenBinding {
   public final LottieAnimationView animationView;
   public final FButton actionButton;
   public final RelativeLayout rootLayout;
   public final ImageView iconView;
   public final ShapeableImageView avatarView;
   public final LinearLayout statsLayout;
   public final LinearLayout xpLayout;
   public final RelativeLayout headerLayout;
   public final WeeklyXpChartView weeklyXpChart;
   public final ProfileOverviewView profileOverview;
   public final ScrollView scrollContainer;
   public final TextView nameText;
   public final TextView levelText;
   public final TextView xpText;
   public final TextView rankText;
   public final TextView dateText;

   /**
    * Arguments are not checked, so a null is stored as is. Adjacent arguments of one type, such as
    * the five TextViews at the end or the two LinearLayouts, type-check in any order, so callers
    * must follow this list to bind each text to the right view.
    */
   public ProfileScreenBinding(RelativeLayout root, LottieAnimationView animationView, FButton actionButton, RelativeLayout rootLayout, ImageView iconView, ShapeableImageView avatarView, LinearLayout statsLayout, LinearLayout xpLayout, RelativeLayout headerLayout, WeeklyXpChartView weeklyXpChart, ProfileOverviewView profileOverview, ScrollView scrollContainer, TextView nameText, TextView levelText, TextView xpText, TextView rankText, TextView dateText) {
      this.animationView = animationView;
      this.actionButton = actionButton;
      this.rootLayout = rootLayout;
      this.iconView = iconView;
      this.avatarView = avatarView;
      this.statsLayout = statsLayout;
      this.xpLayout = xpLayout;
      this.headerLayout = headerLayout;
      this.weeklyXpChart = weeklyXpChart;
      this.profileOverview = profileOverview;
      this.scrollContainer = scrollContainer;
      this.nameText = nameText;
      this.levelText = levelText;
      this.xpText = xpText;
      this.rankText = rankText;
      this.dateText = dateText;
   }


}
