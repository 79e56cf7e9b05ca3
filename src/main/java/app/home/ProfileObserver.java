/*
 * Fills the profile screen from LiveData values, with the constructor's kind choosing how
 * onChanged reads each value: 0 is a list of suggestions, 1 a user profile, 2 a message shown as a
 * toast, and any other kind a loading flag. The profile branch writes the name, avatar, follower
 * counts, contact line, weekly study bar chart, streak, exam title and study time into the
 * fragment's binding. It also starts a suggestions request whose result comes back through a new
 * kind-0 observer. The chart reuses three lists owned by the fragment and clears them before each
 * fill.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.BarChart;
import com.fenlenor.android.model.ExamCurrentStage;
import com.fenlenor.android.model.UserProfile;
import com.fenlenor.android.model.WeeklyStudy;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.LabelCatalog;

import app.otp.ReportListenerWrapper;
import chart.BarMarkerView;
import chart.RoundedBarRenderer;
import androidx.core.content.ContextCompat;
import contacts.ContactsLoader;
import format.AxisLabelFormatter;
import com.bumptech.glide.signature.ObjectKey;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProfileObserver implements androidx.lifecycle.Observer {
   /**
    * Picks the branch in onChanged and so fixes the type the value is cast to, and a value of
    * another type throws ClassCastException at that cast.
    */
   public final int kind;
   public final ProfileFragment fragment;

   public ProfileObserver(ProfileFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      ProfileFragment fragment = this.fragment;
      switch(this.kind) {
      case 0:
         List suggestions = (List)value;
         if (suggestions == null) {
            fragment.getClass();
            // A null list becomes an empty one, so both the direct display and the contacts path
            // always get a list.
            suggestions = new ArrayList();
         }

         // without contacts permission the suggestions are shown as they are
         if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.READ_CONTACTS") != 0) {
            fragment.showSuggestions(suggestions);
         } else {
            // With the permission granted, the suggestions are not shown here but handed to a
            // ContactsLoader through a ReportListenerWrapper of kind 4.
            Context context = fragment.requireContext();
            new ContactsLoader(context).load(new ReportListenerWrapper(fragment, 4, suggestions));
         }
         break;
      case 1:
         UserProfile userProfile = (UserProfile)value;
         if (userProfile == null) {
            fragment.getClass();
         } else {
            fragment.binding.nameText.setText(userProfile.first_name + " " + userProfile.last_name);
            // 8 is View.GONE, so the name's loading indicator disappears once the name text is
            // set.
            fragment.binding.nameLoading.setVisibility(8);
            String avatar = userProfile.avatar;
            if (avatar != null && !avatar.isEmpty()) {
               Context context = fragment.requireContext();
               // The Glide signature is the "revision" long from the "avatar_cache" preferences, 0
               // when absent, so a new revision makes Glide treat the same URL as a new image and
               // load it again instead of reusing the cache. One resource serves as both
               // placeholder and error image.
               com.bumptech.glide.Glide.with(context).load(LabelCatalog.normalizeApiUrl(userProfile.avatar)).signature(new ObjectKey(fragment.requireContext().getSharedPreferences("avatar_cache", 0).getLong("revision", 0L))).placeholder(2131231310).error(2131231310).into(fragment.binding.avatarImage);
            } else {
               // With a null or empty avatar, a fixed image is shown over a background color that
               // AppUtils.paletteColor derives from the student id.
               fragment.binding.avatarImage.setImageResource(2131231310);
               fragment.binding.avatarImage.setBackgroundColor(AppUtils.paletteColor(userProfile.student_id));
            }

            fragment.binding.followersCount.setText(String.valueOf(userProfile.followers_count));
            fragment.binding.followingCount.setText(String.valueOf(userProfile.following_count));
            // These listeners are set again on every profile update, so each tap uses the latest
            // profile. Followers opens tab 0 and following opens tab 1.
            fragment.binding.headerButton.setOnClickListener(new ActionClickListener(fragment, 3));
            fragment.binding.followersButton.setOnClickListener(new FollowTabClickListener(fragment, userProfile, 0));
            fragment.binding.followingButton.setOnClickListener(new FollowTabClickListener(fragment, userProfile, 1));
            String phoneNumber = userProfile.phone_number;
            String phone;
            // A null phone number becomes an empty string, so the prefix checks and the isEmpty
            // test below work on every profile.
            if(phoneNumber == null) {
               phone = "";
            } else {
               phone = phoneNumber.trim();
            }

            // show the number with a local leading 0 instead of the +98 / 98 prefix
            if(phone.startsWith("+98")) {
                phone = "0" + phone.substring(3);
            } else if(phone.startsWith("98") && phone.length() == 12) {
                phone = "0" + phone.substring(2);
            }

            String joinDate = DateUtils.formatDate(userProfile.created_at);
            // An empty phone shows only the join label and date. Otherwise the phone comes first,
            // then "  |  ", then that label.
            fragment.binding.infoText.setText(phone.isEmpty()?"\u0639\u0636\u0648\u06cc\u062a " + joinDate:phone + "  |  \u0639\u0636\u0648\u06cc\u062a " + joinDate);
            List<WeeklyStudy> weeklyStudy = userProfile.weekly_study;
            // The chart is rebuilt only when weekly data is present, and with a null or empty list
            // it keeps whatever it showed before.
            if(weeklyStudy != null && !weeklyStudy.isEmpty()) {
               // The three lists belong to the fragment and are cleared first, so a second profile
               // update does not append to the previous week. Bars, axis labels and marker labels
               // share one index.
               ArrayList barEntries = fragment.pendingItems;
               barEntries.clear();
               ArrayList dayLabels = fragment.recentItems;
               dayLabels.clear();
               ArrayList markerLabels = fragment.selectedItems;
               markerLabels.clear();
               // indexed by Calendar.DAY_OF_WEEK % 7, so Saturday comes first
               String[] shortDays = new String[]{"\u0634", "\u06cc", "\u062f", "\u0633", "\u0686", "\u067e", "\u062c"};
               Locale locale = Locale.getDefault();
               DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
               // The bar at this index gets todayColor and the marker label override below. With 7
               // entries it is index 6.
               int lastIndex = weeklyStudy.size() - 1;
               ArrayList colors = new ArrayList();
               int barColor = Color.parseColor("#FFB74D");
               int todayColor = Color.parseColor("#2FB35A");
               for(int index = 0; index < weeklyStudy.size(); ++index) {
                  WeeklyStudy study = weeklyStudy.get(index);
                  float minutes = (float)study.minutes;
                  // Each bar's x position is its list index, so the bars keep the order of
                  // weekly_study.
                  barEntries.add(new W1.c_2(index, minutes));
                  // One color is added per entry, so the colors stay aligned with the bars.
                  colors.add(Integer.valueOf(index == lastIndex ? todayColor : barColor));

                  String shortDay;
                  String dayName;
                  try {
                     // Dates must match yyyy-MM-dd. On a ParseException both labels become empty
                     // but the bar is still kept, so the three lists stay the same length.
                     Date date = dateFormat.parse(study.date);
                     Calendar calendar = Calendar.getInstance();
                     calendar.setTime(date);
                     // 7 is Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday. A Saturday
                     // gives 7 and 7 % 7 = 0, the first short name, while a Sunday gives 1 and the
                     // second.
                     int dayOfWeek = calendar.get(7);
                     shortDay = shortDays[dayOfWeek % 7];
                     switch(dayOfWeek) {
                     case 1:
                        dayName = "\u06cc\u06a9\u0634\u0646\u0628\u0647";
                        break;
                     case 2:
                        dayName = "\u062f\u0648\u0634\u0646\u0628\u0647";
                        break;
                     case 3:
                        dayName = "\u0633\u0647\u200c\u0634\u0646\u0628\u0647";
                        break;
                     case 4:
                        dayName = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                        break;
                     case 5:
                        dayName = "\u067e\u0646\u062c\u0634\u0646\u0628\u0647";
                        break;
                     case 6:
                        dayName = "\u062c\u0645\u0639\u0647";
                        break;
                     case 7:
                        dayName = "\u0634\u0646\u0628\u0647";
                        break;
                     default:
                        dayName = "";
                     }
                  } catch (ParseException e) {
                     e.printStackTrace();
                     shortDay = "";
                     dayName = "";
                  }

                  // Each list gains exactly one item per entry, even when the date did not parse,
                  // which keeps the labels under the right bars.
                  dayLabels.add(shortDay);
                  // the last entry is today
                  if(index == lastIndex) {
                     dayName = "\u0627\u0645\u0631\u0648\u0632";
                  }

                  markerLabels.add(dayName);
               }

               W1.b_2 dataSet = new W1.b_2("\u062f\u0642\u06cc\u0642\u0647", barEntries);
               dataSet.k = 0.15F;
               dataSet.l = 1;
               dataSet.m = Color.rgb(215, 215, 215);
               dataSet.n = -16777216;
               dataSet.o = 120;
               dataSet.p = new String[]{"Stack"};
               dataSet.j = Color.rgb(0, 0, 0);

               for(int entryIndex = 0; entryIndex < barEntries.size(); ++entryIndex) {
                  ((W1.c_2)barEntries.get(entryIndex)).getClass();
               }

               for(int entryIndex = 0; entryIndex < barEntries.size(); ++entryIndex) {
                  ((W1.c_2)barEntries.get(entryIndex)).getClass();
               }

               dataSet.a = colors;
               dataSet.f = false;
               ArrayList dataSets = new ArrayList();
               dataSets.add(dataSet);
               W1.a_2 barData = new W1.a_2(dayLabels, dataSets);
               barData.k = 0.8F;
               fragment.binding.weeklyChart.setData(barData);
               Context context = fragment.requireContext();
               // The marker gets its own copy, so clearing the fragment's list on the next profile
               // update does not change the labels this marker shows.
               ArrayList markerTexts = new ArrayList(markerLabels);
               BarMarkerView markerView = new BarMarkerView(context, markerTexts);
               fragment.binding.weeklyChart.setMarkerView(markerView);
               // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 6 dp becomes pixels for this screen. At
               // density 3.0 that is 18 px.
               float radius = TypedValue.applyDimension(1, 6.0F, fragment.getResources().getDisplayMetrics());
               BarChart weeklyChart = fragment.binding.weeklyChart;
               S1.a_2 chartAnimator = weeklyChart.getAnimator();
               d2.e_2 viewPortHandler = fragment.binding.weeklyChart.getViewPortHandler();
               // The renderer is built from the chart's own animator and view port handler, so it
               // draws with the same animation phase and bounds as the chart.
               weeklyChart.setRenderer(new RoundedBarRenderer(weeklyChart, chartAnimator, viewPortHandler, radius));
               BarChart chart = fragment.binding.weeklyChart;
               chart.setDescription("");
               chart.setNoDataText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a");
               chart.setDrawGridBackground(false);
               chart.setDrawBarShadow(false);
               chart.setPinchZoom(false);
               chart.setScaleEnabled(false);
               chart.setExtraBottomOffset(16.0F);
               // The font is loaded from assets on every profile update, and createFromAsset
               // throws a RuntimeException if the file is not in the assets.
               Typeface typeface = Typeface.createFromAsset(fragment.requireActivity().getAssets(), "fonts/ISFNRegular.ttf");
               V1.e_2 xAxis = chart.getXAxis();
               xAxis.C = 2;
               xAxis.f = Color.parseColor("#9699A3");
               xAxis.a(10.0F);
               xAxis.w = -25.0F;
               xAxis.d = typeface;
               xAxis.A = true;
               xAxis.g = Color.parseColor("#F2F2F2");
               xAxis.h = d2.d_2.c(0.6F);
               xAxis.i = Color.parseColor("#ECECEC");
               xAxis.j = d2.d_2.c(0.6F);
               chart.getAxisRight().a = false;
               V1.f_2 axisLeft = chart.getAxisLeft();
               axisLeft.a(12.0F);
               axisLeft.f = Color.parseColor("#9699A3");
               axisLeft.d = typeface;
               axisLeft.s = new AxisLabelFormatter(16);
               axisLeft.n = true;
               axisLeft.q = 0.0F;
               axisLeft.g = Color.parseColor("#F2F2F2");
               axisLeft.h = d2.d_2.c(0.6F);
               axisLeft.l = false;
               chart.getLegend().setEnabled(false);
               // Redraws once with the new data and settings before the grow-in animation starts.
               chart.invalidate();
               S1.a_2 phaseAnimator = chart.u;
               phaseAnimator.getClass();
               // ObjectAnimator drives "phaseY" from 0 to 1 over 300 ms by calling setPhaseY on
               // the chart's animator object, so the bars grow from the baseline.
               ObjectAnimator animator = ObjectAnimator.ofFloat(phaseAnimator, "phaseY", new float[]{0.0F, 1.0F});
               animator.setDuration(300);
               animator.addUpdateListener(phaseAnimator.a);
               animator.start();
            }

            // A new LiveData and observer are made on every profile update. Both are tied to the
            // view lifecycle owner, so they stop when the fragment's view is destroyed.
            androidx.lifecycle.MutableLiveData suggestionsData = new androidx.lifecycle.MutableLiveData();
            // Kind 0 takes the suggestion list itself, taken out of the reply.
            androidx.lifecycle.Transformations.map(suggestionsData, d -> d == null ? null : ((com.fenlenor.android.model.SuggestionsData) d).items)
                    .observe(fragment.getViewLifecycleOwner(), new ProfileObserver(fragment, 0));
            // The reply of getSuggestions(12) is posted into suggestionsData. The map above passes
            // a null reply on as null, which the kind-0 branch turns into an empty list.
            fragment.repository.api.getSuggestions(12).enqueue(new app.analytics.LiveDataCallback(suggestionsData));
            // Formats with the default locale, so the digits follow the device language, and a
            // trailing space follows the word.
            fragment.binding.streakText.setText(String.format(Locale.getDefault(), "%d \u0631\u0648\u0632 ", Integer.valueOf(userProfile.streak_days)));
            fragment.binding.xpText.setText(String.valueOf(userProfile.total_xp));
            TextView examTitle = fragment.binding.examTitle;
            ExamCurrentStage examCurrentStage = userProfile.examCurrentStage;
            // When a current exam stage exists, its series is put before the resolved track title
            // with one space between.
            examTitle.setText(examCurrentStage != null
                    ? examCurrentStage.series + " " + AppUtils.resolveTrackTitle(userProfile.exam, userProfile.exam_title)
                    : AppUtils.resolveTrackTitle(userProfile.exam, userProfile.exam_title));
            fragment.binding.examTitle.setOnClickListener(new ActionClickListener(fragment, 4));
            fragment.binding.examIcon.setOnClickListener(new ActionClickListener(fragment, 5));
            AppUtils.loadImageWithGlide(fragment.binding.examIcon, userProfile.exam_icon_url, 2131230985);
            // The total is turned into a string and parsed back, and the text defaults set just
            // below stay in place unless parsing succeeds.
            String totalMinutes = String.valueOf(userProfile.total_minutes);
            String cohortBody = userProfile.study_vs_cohort_body;
            String cohortText = "\u0628\u0627 \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0645\u0637\u0627\u0644\u0639\u0647 \u0648\u0627\u0631\u062f \u0631\u062a\u0628\u0647 \u0628\u0646\u062f\u06cc \u0634\u0648";
            String timeLabel = "\u0627\u0648\u0644\u06cc\u0646 \u0645\u0637\u0627\u0644\u0639\u0647 \u0627\u062a \u0631\u0648 \u0634\u0631\u0648\u0639 \u06a9\u0646";
            String timeText = "\u0647\u0646\u0648\u0632 \u0632\u0645\u0627\u0646\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647";
            if(totalMinutes != null && !totalMinutes.isEmpty()) {
               try {
                  int minutes = Integer.parseInt(totalMinutes);
                  // A zero or negative total keeps the default time texts and swaps the profile's
                  // cohort body for a fixed message.
                  if(minutes <= 0) {
                     cohortBody = "\u0628\u0627 \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0645\u0637\u0627\u0644\u0639\u0647 \u0648\u0627\u0631\u062f \u0631\u062a\u0628\u0647 \u0628\u0646\u062f\u06cc \u0634\u0648";
                  } else {
                     // split the total into days, hours and minutes
                     int days = minutes / 1440;
                     // For example, 1500 minutes gives 1 day, 1500 % 1440 = 60 and 60 / 60 = 1
                     // hour, and 1500 % 60 = 0 minutes, so the minute part is left out. 75 minutes
                     // gives 0 days, 1 hour and 15 minutes.
                     int hours = minutes % 1440 / 60;
                     int remainingMinutes = minutes % 60;
                     StringBuilder builder = new StringBuilder();
                     if(days > 0) {
                        builder.append(days);
                        builder.append(" \u0631\u0648\u0632 ");
                     }

                     if(hours > 0) {
                        builder.append(hours);
                        builder.append(" \u0633\u0627\u0639\u062a ");
                     }

                     if(remainingMinutes > 0) {
                        builder.append(remainingMinutes);
                        builder.append(" \u062f\u0642\u06cc\u0642\u0647");
                     }

                     // The trim drops the trailing space left by a day or hour part when no later
                     // part follows.
                     timeText = builder.toString().trim();
                     // The label changes only when a positive total was split, and otherwise it
                     // keeps the prompt set above.
                     timeLabel = "\u06a9\u0644 \u0632\u0645\u0627\u0646 \u0645\u0637\u0627\u0644\u0639\u0647 \u0634\u0645\u0627";
                  }

                  // If parsing throws, this line is skipped and the cohort text keeps its default.
                  cohortText = cohortBody;
               } catch (NumberFormatException e) {
               }

               fragment.binding.studyTimeText.setText(timeText);
               fragment.binding.studyTimeLabel.setText(timeLabel);
               fragment.binding.cohortText.setText(cohortText);
            } else {
               // With no total at all, the same three defaults are written directly.
               fragment.binding.studyTimeText.setText("\u0647\u0646\u0648\u0632 \u0632\u0645\u0627\u0646\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647");
               fragment.binding.studyTimeLabel.setText("\u0627\u0648\u0644\u06cc\u0646 \u0645\u0637\u0627\u0644\u0639\u0647 \u0627\u062a \u0631\u0648 \u0634\u0631\u0648\u0639 \u06a9\u0646");
               fragment.binding.cohortText.setText("\u0628\u0627 \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0645\u0637\u0627\u0644\u0639\u0647 \u0648\u0627\u0631\u062f \u0631\u062a\u0628\u0647 \u0628\u0646\u062f\u06cc \u0634\u0648");
            }
         }
         break;
      case 2:
         String message = (String)value;
         // Duration 0 is Toast.LENGTH_SHORT.
         android.widget.Toast.makeText(fragment.requireContext(), message, 0).show();
         break;
      default:
         Boolean loading = (Boolean)value;
         fragment.getClass();
         if(loading) {
            // While loading, a looping Lottie animation plays in place of the content. 0 is
            // View.VISIBLE and 8 is View.GONE.
            fragment.binding.loadingView.setAnimation("loading_circle_color.json");
            fragment.binding.loadingView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            fragment.binding.loadingView.playAnimation();
            fragment.binding.loadingView.setVisibility(0);
            LottieAnimationView loadingView = fragment.binding.loadingView;
            // reverse the animation direction
            // The speed's sign is negated on every call, so calls in a row switch the direction
            // back and forth instead of always playing it reversed.
            loadingView.reverseAnimationSpeed();
            loadingView.setVisibility(0);
            fragment.binding.contentLayout.setVisibility(8);
         } else {
            // When loading ends, the content comes back and the loading view is hidden.
            fragment.binding.contentLayout.setVisibility(0);
            fragment.binding.loadingView.setVisibility(8);
         }
      }

   }
}
