/*
 * Routes LiveData updates for several screens through one Observer. The constructor fixes an
 * integer kind and a target object, and onChanged switches on kind, casts the incoming value and
 * the target to the types that branch expects, then writes the value into the target's fields and
 * views. Kinds 0 through 9 each have their own branch, and every other kind falls through to the
 * learning-path readiness branch. Several branches return early when the target's binding is null.
 * Some install further observers, listeners or callbacks of sibling dispatcher classes, each given
 * its own small kind number.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.R;
import com.fenlenor.android.model.CompetitionReviewResponse;
import com.fenlenor.android.model.CompetitionSummary;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.OtherStudentProfile;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.SubscriptionPlan;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DailyXp;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.WeeklyXpSeries;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;
import com.fenlenor.android.view.activity.OfflineLineActivity;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;
import com.fenlenor.android.view.widget.WeeklyXpChartView;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.binding.IntroBinding;
import app.binding.ReadinessBinding;
import app.calendar.JalaliDate;
import app.competition.CompetitionFragment;
import app.competition.CompetitionOverviewFragment;
import app.competition.CompetitionReviewFragment;
import app.competition.IntroFragment;
import app.competition.PageCallbackDispatcher;
import org.json.JSONObject;
import app.feed.FaqGroupAdapter;
import app.feed.PlanAdapter;
import app.feed.ReviewAdapter;
import format.AxisLabelFormatter;
import app.home.FaqFragment;
import app.home.HomeFragment;
import app.home.ReadinessFragment;
import app.toast.MessageToaster;
import app.practice.SessionLoadingFragment;
import tasks.DelayedRunnable;
import app.databinding.CompetitionOverviewBinding;

/**
 * یک Observer واحد برای چند صفحه؛ مقدار kind تعیین می‌کند کدام شاخه
 * مقدار تازه را روی کدام target اعمال کند.
 */
public final class ObserverDispatcher implements Observer {

    /**
     * Chooses the switch branch in onChanged. It must match the runtime type of target, or the
     * cast at the top of the branch throws a ClassCastException.
     */
    public final int kind;
    /**
     * The screen, adapter or activity that the branch for kind updates. It is held as Object and
     * cast inside each branch.
     */
    public final Object target;

    public ObserverDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        // Local copy of View.GONE. Only the readiness branch at the end of the switch uses it.
        int gone = View.GONE;
        // Only the subscription-plan branch uses this flag, ORing it across every plan in the
        // list.
        boolean recommended = false;
        switch (kind) {
            // People list for the discover screen. The list is cleared before copying, so a null
            // value leaves it empty instead of keeping stale entries. The loaded flag is set
            // before showPeople, so that call can tell an empty result from one still pending.
            case 0: {
                List list = (List) value;
                DiscoverPeopleActivity caller = (DiscoverPeopleActivity) target;
                ArrayList people = caller.people;
                people.clear();
                if (list != null) {
                    people.addAll(list);
                }
                caller.loaded = true;
                caller.showPeople();
                return;
            }
            // Finishes the activity only when the value is true; false leaves it open.
            case 1: {
                Boolean done = (Boolean) value;
                OfflineLineActivity act = (OfflineLineActivity) target;
                if (done) {
                    act.finish();
                }
                return;
            }
            // Profile of another student. Loading is hidden first, in every outcome, so a null
            // result ends with a failure toast rather than a spinner that never stops.
            case 2: {
                OtherStudentProfile next = (OtherStudentProfile) value;
                OtherPersonProfileActivity caller = (OtherPersonProfileActivity) target;
                caller.showLoading(Boolean.FALSE);
                if (next == null) {
                    CharSequence msg = caller.getText(R.string.profile_load_failed);
                    new MessageToaster(caller, msg, 0, 4).show();
                    return;
                }
                // The chained assignment stores the full name in statusText, and the chart below
                // reuses it as its label.
                String fullName = caller.statusText = next.first_name + " " + next.last_name;
                caller.binding.nameText.setText(fullName);
                String avatar = next.avatar;
                if (avatar != null && !avatar.isEmpty()) {
                    // بارگذاری آواتار با Glide
                    Context context = caller.binding.avatarImage.getContext();
                    // Makes the load fail at once with this message if the view has no context,
                    // instead of starting a Glide request with nothing to attach to.
                    com.bumptech.glide.util.Preconditions.checkNotNull(context,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    (com.bumptech.glide.Glide.with(context)
                            .load(LabelCatalog.normalizeApiUrl(next.avatar)).placeholder(R.drawable.profile_generic))
                            .into(caller.binding.avatarImage);
                } else {
                    // With no avatar URL, shows the generic drawable on a background colour chosen
                    // from the palette by student id. The same student therefore always gets the
                    // same colour.
                    caller.binding.avatarImage.setImageResource(R.drawable.profile_generic);
                    caller.binding.avatarImage.setBackgroundColor(AppUtils.paletteColor((int) next.student_id));
                }
                caller.binding.memberSinceText.setText(DateUtils.formatDate(next.created_at) + " عضو شده");
                caller.binding.followingCountText.setText(String.valueOf(next.following_count));
                // The follower count is kept on the activity as well as shown, so follow and
                // unfollow handlers can change it from this starting value.
                caller.followerCount = next.followers_count;
                caller.binding.followersCountText.setText(String.valueOf(caller.followerCount));
                caller.updateFollowButton(next.is_followed_by_viewer);
                // Follow and mute results are observed with FollowMuteResultObserver kind 0 on
                // followingData and kind 1 on statsData. Both get this profile, so they can update
                // against it.
                caller.followingData.observe(caller, new FollowMuteResultObserver(caller, next, 0));
                caller.updateNewsMutedState(next);
                caller.statsData.observe(caller, new FollowMuteResultObserver(caller, next, 1));
                // The click listeners use the opposite pairing: kind 1 for the follow button and
                // kind 0 for the news-muted view.
                caller.binding.followButton.setOnClickListener(new FollowMuteClickListener(caller, next, 1));
                caller.binding.newsMutedView.setOnClickListener(new FollowMuteClickListener(caller, next, 0));
                WeeklyXpChartView chart = caller.binding.weeklyXpChart;
                chart.label = caller.statusText;
                chart.weeklyData = WeeklyXpSeries.fromProfile(next);
                chart.setTextOf(R.id.profile_card_text, chart.label);
                WeeklyXpSeries wd = chart.weeklyData;
                // The left pair shows the profile owner's totals under the owner's name. The right
                // pair, just below, shows the viewer's totals under the viewer label from
                // resources.
                chart.bindStatPair(R.id.left_value, R.id.left_sublabel,
                        chart.label, wd.primaryHasData, wd.primaryTotalXp, wd.primaryActiveDays);
                String viewerLabel = chart.getContext().getString(R.string.xp_chart_viewer_name);
                WeeklyXpSeries wd2 = chart.weeklyData;
                chart.bindStatPair(R.id.right_value, R.id.right_sublabel,
                        viewerLabel, wd2.viewerHasData, wd2.viewerTotalXp, wd2.viewerActiveDays);
                // There is data only when the series has days and at least one side reports data.
                // Otherwise the date range, stats row, action row, legend and axis are all hidden.
                boolean hasData = !chart.weeklyData.days.isEmpty()
                        && (chart.weeklyData.primaryHasData || chart.weeklyData.viewerHasData);
                chart.findViewById(R.id.week_date_range).setVisibility(hasData ? View.VISIBLE : View.GONE);
                chart.findViewById(R.id.stats_row).setVisibility(hasData ? View.VISIBLE : View.GONE);
                chart.findViewById(R.id.action_row).setVisibility(hasData ? View.VISIBLE : View.GONE);
                // The range text runs from days.get(0) to days.get(6), so whenever hasData is true
                // the series must hold at least seven days. The content description uses the same
                // dates in their long form.
                chart.setTextOf(R.id.week_date_range, hasData ? chart.getContext().getString(R.string.xp_chart_date_range,
                        WeeklyXpChartView.formatLabel(((DailyXp) chart.weeklyData.days.get(0)).date, false),
                        WeeklyXpChartView.formatLabel(((DailyXp) chart.weeklyData.days.get(6)).date, false)) : "");
                chart.findViewById(R.id.week_date_range).setContentDescription(hasData ? chart.getContext().getString(R.string.xp_chart_date_range_a11y,
                        WeeklyXpChartView.formatLabel(((DailyXp) chart.weeklyData.days.get(0)).date, true),
                        WeeklyXpChartView.formatLabel(((DailyXp) chart.weeklyData.days.get(6)).date, true)) : null);
                // Drawing needs more than data: at least one side must have a positive XP total.
                // Two present but all-zero weeks hide the line chart and fall to the no-XP status.
                boolean showChart = hasData && (chart.weeklyData.primaryTotalXp > 0L || chart.weeklyData.viewerTotalXp > 0L);
                LineChart weekChart = chart.chart;
                // پاک کردن دادهٔ قبلی نمودار
                weekChart.data = null;
                // The old data and highlight are cleared and the chart invalidated before anything
                // else. A profile with nothing to draw therefore shows an empty, hidden chart, not
                // the last profile's lines.
                weekChart.highlighted = null;
                weekChart.invalidate();
                weekChart.setVisibility(showChart ? View.VISIBLE : View.GONE);
                chart.findViewById(R.id.chart_legend).setVisibility(hasData ? View.VISIBLE : View.GONE);
                chart.findViewById(R.id.chart_axis).setVisibility(hasData ? View.VISIBLE : View.GONE);
                // Status is picked in order: nothing at all, owner empty, viewer empty, then
                // drawable or all-zero. For example, if the owner has data and the viewer has
                // none, the viewer-empty text is chosen, even though the chart may still be drawn.
                int chartStatus = !hasData ? R.string.xp_chart_status_all_empty
                        : (!chart.weeklyData.primaryHasData ? R.string.xp_chart_status_primary_empty
                        : (!chart.weeklyData.viewerHasData ? R.string.xp_chart_status_viewer_empty
                        : (showChart ? R.string.xp_chart_status_meaningful
                        : R.string.xp_chart_status_no_xp)));
                chart.setTextOf(R.id.chart_status, chart.getContext().getString(chartStatus));
                // The status line is hidden only when the chart is drawn and both sides have data.
                // Every partial or empty case keeps it visible beside the chart.
                chart.findViewById(R.id.chart_status).setVisibility(showChart && chart.weeklyData.primaryHasData && chart.weeklyData.viewerHasData
                                ? View.GONE : View.VISIBLE);
                if (showChart) {
                    ArrayList weekLabels = new ArrayList<>();
                    ArrayList primaryEntries = new ArrayList<>();
                    ArrayList viewerEntries = new ArrayList<>();
                    StringBuilder desc = new StringBuilder();
                    // Each day gives one x-axis label, the Jalali day of month in Persian digits,
                    // and one entry per side with x equal to the day index and y equal to that
                    // side's XP. It also adds one sentence to the spoken description, worded for
                    // owner-only, viewer-only or both.
                    for (int i = 0; i < chart.weeklyData.days.size(); i++) {
                        DailyXp day = (DailyXp) chart.weeklyData.days.get(i);
                        Date time = WeeklyXpChartView.toCalendar(day.date).getTime();
                        weekLabels.add(WeeklyXpChartView.toPersianDigits(new JalaliDate(time).dayOfMonth));
                        int primaryXp = day.primaryXp;
                        primaryEntries.add(new W1.h_2(i, primaryXp));
                        int viewerXp = day.viewerXp;
                        viewerEntries.add(new W1.h_2(i, viewerXp));
                        desc.append(WeeklyXpChartView.formatLabel(day.date, true)).append(". ")
                                .append(!chart.weeklyData.primaryHasData
                                        ? chart.getContext().getString(R.string.chart_a11y_viewer_only,
                                        WeeklyXpChartView.toPersianDigits(viewerXp))
                                        : !chart.weeklyData.viewerHasData
                                        ? chart.getContext().getString(R.string.chart_a11y_primary_only,
                                        chart.label, WeeklyXpChartView.toPersianDigits(primaryXp))
                                        : chart.getContext().getString(R.string.chart_a11y_with_viewer,
                                        chart.label, WeeklyXpChartView.toPersianDigits(primaryXp),
                                        WeeklyXpChartView.toPersianDigits(viewerXp)))
                                .append(". ");
                    }
                    ArrayList wSets = new ArrayList<>();
                    // The viewer set is added before the owner set, and each is added only if that
                    // side has data. With one side missing, the chart holds a single set.
                    if (chart.weeklyData.viewerHasData) {
                        wSets.add(chart.createDataSet(viewerEntries,
                                chart.getContext().getString(R.string.xp_chart_viewer_name),
                                R.color.xp_teal_dark, true));
                    }
                    if (chart.weeklyData.primaryHasData) {
                        wSets.add(chart.createDataSet(primaryEntries, chart.label,
                                R.color.xp_blue_dark, false));
                    }
                    weekChart.setData(new W1.i_2(weekLabels, wSets));
                    weekChart.setDescription("");
                    weekChart.getLegend().setEnabled(false);
                    weekChart.setDrawGridBackground(false);
                    weekChart.setScaleEnabled(false);
                    weekChart.setPinchZoom(false);
                    weekChart.setDoubleTapToZoomEnabled(false);
                    weekChart.setDragEnabled(false);
                    // The font is loaded from assets on every drawn profile and applied to both
                    // axes below.
                    Typeface typeface = Typeface.createFromAsset(
                            chart.getContext().getAssets(), "fonts/ISFNRegular.ttf");
                    V1.e_2 xAxis = weekChart.getXAxis();
                    xAxis.C = 2;
                    xAxis.d = typeface;
                    xAxis.a(11.0F);
                    xAxis.f = chart.resolveColor(R.color.text_secondary);
                    xAxis.k = false;
                    xAxis.z = true;
                    xAxis.y = 1;
                    xAxis.A = true;
                    xAxis.i = chart.resolveColor(R.color.separator);
                    // Only the right axis is configured for values; the left axis gets just one
                    // flag set.
                    weekChart.getAxisLeft().a = false;
                    V1.f_2 yAxisRight = weekChart.getAxisRight();
                    // The top of the axis is one grid step above axisMax, leaving headroom over
                    // the highest point.
                    long yMax = chart.weeklyData.axisMax + chart.weeklyData.gridStep;
                    yAxisRight.n = true;
                    yAxisRight.q = 0.0F;
                    yAxisRight.o = true;
                    yAxisRight.p = yMax;
                    yAxisRight.d = typeface;
                    yAxisRight.a(10.0F);
                    // The label count is yMax divided by gridStep, plus one, capped at 25 and
                    // raised to at least 2. For example, axisMax 100 and gridStep 20 give yMax
                    // 120, so 120 / 20 + 1 = 7 labels.
                    int labelCount = Math.min((int) (yMax / chart.weeklyData.gridStep) + 1, 25);
                    yAxisRight.w = Math.max(2, labelCount);
                    yAxisRight.y = true;
                    yAxisRight.f = chart.resolveColor(R.color.text_secondary);
                    yAxisRight.g = chart.resolveColor(R.color.separator);
                    yAxisRight.l = false;
                    yAxisRight.s = new AxisLabelFormatter(19);
                    weekChart.setExtraBottomOffset(4.0F);
                    weekChart.setExtraTopOffset(12.0F);
                    weekChart.setExtraRightOffset(6.0F);
                    // The per-day sentences built in the loop become the chart's content
                    // description. The data change is then signalled and the chart redrawn, so the
                    // new sets and axis values take effect.
                    weekChart.setContentDescription(desc.toString());
                    weekChart.notifyDataSetChanged();
                    weekChart.invalidate();
                }
                // Selects day index 6, the last of the seven days, whenever there is data, even if
                // the line chart itself is hidden.
                if (hasData) {
                    chart.selectDay(6);
                }
                // The overview card is bound on every non-null profile, after the chart work.
                caller.binding.overviewView.bindProfile(next);
                return;
            }
            // Hands the plans to the adapter, then reports whether any plan is marked recommended.
            // A null or empty list reports false.
            case 3: {
                List list = (List) value;
                ((PlanAdapter) target).submitList(list);
                if (list != null) {
                    for (SubscriptionPlan plan : (List<SubscriptionPlan>) list) {
                        recommended |= plan.isRecommended;
                    }
                }
                Telemetry.reportEvent("subscription_advice_shown",
                        Telemetry.mapOf("provider", "zarinpal", "recommended", recommended));
                return;
            }
            // Match summary for the competition overview. It returns before touching anything if
            // the view binding is already gone.
            case 4: {
                CompetitionSummary summary = (CompetitionSummary) value;
                CompetitionOverviewFragment caller = (CompetitionOverviewFragment) target;
                CompetitionOverviewBinding binding = caller.binding;
                if (binding == null) {
                    return;
                }
                // The heart values and rematch window are written into static fields of
                // CompetitionFragment, which other screens read. The window is only replaced by a
                // positive value, so zero or a negative value keeps the previous one.
                if (summary != null) {
                    CompetitionFragment.heartsWinner = summary.heartsWinner;
                    CompetitionFragment.heartsDraw = summary.heartsDraw;
                    int rematchWindowSeconds = summary.rematchWindowSeconds;
                    if (rematchWindowSeconds > 0) {
                        CompetitionFragment.rematchWindowSeconds = rematchWindowSeconds;
                    }
                }
                // A null summary or missing totals counts as zero matches, so the screen still
                // renders with zero percentages and the placeholder chart.
                CompetitionSummary.Totals totals = summary != null ? summary.totals : null;
                int matches = totals != null ? totals.matches : 0;
                int wins = totals != null ? totals.wins : 0;
                int draws = totals != null ? totals.draws : 0;
                int losses = totals != null ? totals.losses : 0;
                ((TextView) binding.summaryText).setText(String.valueOf(matches));
                // The percentages are taken over wins plus draws plus losses, not over the matches
                // field shown beside them.
                int total = wins + draws + losses;
                ((TextView) caller.binding.highlightText).setText(CompetitionOverviewFragment.formatPercent(wins, total));
                ((TextView) caller.binding.drawsText).setText(CompetitionOverviewFragment.formatPercent(draws, total));
                ((TextView) caller.binding.detailText).setText(CompetitionOverviewFragment.formatPercent(losses, total));
                PieChart pieChart = (PieChart) caller.binding.chartView;
                ArrayList entries = new ArrayList<>();
                ArrayList labels = new ArrayList<>();
                ArrayList colors = new ArrayList<>();
                int drawColor = CompetitionOverviewFragment.greyColor;
                // With no results, one grey slice of weight 1 fills the pie. Otherwise only
                // non-zero outcomes get slices, and x-indices stay consecutive. For example, wins
                // 3, draws 0, losses 2 gives green at 0 and pink at 1.
                if (total == 0) {
                    entries.add(new W1.h_2(0, 1.0F));
                    labels.add("");
                    colors.add(Integer.valueOf(drawColor));
                } else {
                    int index = 0;
                    if (wins > 0) {
                        entries.add(new W1.h_2(0, wins));
                        labels.add("");
                        colors.add(Integer.valueOf(CompetitionOverviewFragment.greenColor));
                        index = 1;
                    }
                    if (draws > 0) {
                        entries.add(new W1.h_2(index, draws));
                        labels.add("");
                        colors.add(Integer.valueOf(drawColor));
                        index++;
                    }
                    if (losses > 0) {
                        entries.add(new W1.h_2(index, losses));
                        labels.add("");
                        colors.add(Integer.valueOf(CompetitionOverviewFragment.pinkColor));
                    }
                }
                W1.l_2 dataSet = new W1.l_2("", entries);
                dataSet.j = 0.0F;
                dataSet.k = 18.0F;
                dataSet.l = 1;
                dataSet.m = 1;
                dataSet.n = -16777216;
                dataSet.o = 1.0F;
                dataSet.p = 75.0F;
                dataSet.q = 0.3F;
                dataSet.r = 0.4F;
                dataSet.s = true;
                // Copies the colours into an int array and then back into a new list, which
                // becomes the data set's colour list, one colour per slice in slice order.
                int size = colors.size();
                int[] colorValues = new int[size];
                for (int i = 0; i < colors.size(); i++) {
                    colorValues[i] = (Integer) colors.get(i);
                }
                ArrayList colorList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    colorList.add(Integer.valueOf(colorValues[i]));
                }
                dataSet.a = colorList;
                // Replaces the zero assigned right after construction with the result of this
                // call.
                dataSet.j = d2.d_2.c(1.0F);
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                W1.k_2 pieData = new W1.k_2(labels, dataSets);
                Iterator iterator = dataSets.iterator();
                while (iterator.hasNext()) {
                    ((W1.g) iterator.next()).f = false;
                }
                pieChart.setData(pieData);
                pieChart.invalidate();
                // Per-subject accuracy rows are rebuilt from scratch each time. The title text is
                // shown only when the list is null or empty.
                List<CompetitionSummary.SubjectAccuracy> accuracyBySubject =
                        summary != null ? summary.accuracyBySubject : null;
                ((LinearLayout) caller.binding.layout).removeAllViews();
                boolean empty = accuracyBySubject == null || accuracyBySubject.isEmpty();
                ((TextView) caller.binding.titleText).setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    // Twenty density-independent pixels, converted to pixels. For example, density
                    // 2.0 gives 40 px of top margin on every row after the first.
                    int spacing = Math.round(caller.getResources().getDisplayMetrics().density * 20.0F);
                    LayoutInflater inflater = LayoutInflater.from(caller.requireContext());
                    for (int i = 0; i < accuracyBySubject.size(); i++) {
                        CompetitionSummary.SubjectAccuracy accuracy = accuracyBySubject.get(i);
                        View row = inflater.inflate(2131558529, (LinearLayout) caller.binding.layout, false);
                        TextView titleView = (TextView) row.findViewById(2131362973);
                        String title = accuracy.title;
                        // Falls back to the subject key when a subject has no title.
                        if (title == null) {
                            title = accuracy.subjectKey;
                        }
                        titleView.setText(title);
                        ((TextView) row.findViewById(2131362974))
                                .setText(String.format(Locale.getDefault(), "%d%%",
                                        Integer.valueOf(accuracy.accuracyPercent)));
                        ((ProgressBar) row.findViewById(2131362508)).setProgress(accuracy.accuracyPercent);
                        if (i > 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
                            layoutParams.topMargin = spacing;
                            row.setLayoutParams(layoutParams);
                        }
                        ((LinearLayout) caller.binding.layout).addView(row);
                    }
                }
                return;
            }
            // Review items go to a pager with dot indicators. A null response or an empty list
            // shows the empty state instead.
            case 5: {
                CompetitionReviewResponse response = (CompetitionReviewResponse) value;
                CompetitionReviewFragment caller = (CompetitionReviewFragment) target;
                if (caller.binding == null) {
                    return;
                }
                if (response != null) {
                    List<CompetitionReviewResponse.Item> items = response.items;
                    if (items != null && !items.isEmpty()) {
                        caller.entries = response.items;
                        ((RelativeLayout) caller.binding.emptyState).setVisibility(View.GONE);
                        ((ViewPager2) caller.binding.reviewPager).setVisibility(View.VISIBLE);
                        ((ViewPager2) caller.binding.reviewPager).setAdapter(new ReviewAdapter(caller.entries));
                        // Only the first child present at this moment is switched to left-to-right
                        // layout. If the pager has not created its children yet, this is skipped.
                        if (((ViewPager2) caller.binding.reviewPager).getChildCount() > 0) {
                            ((ViewPager2) caller.binding.reviewPager).getChildAt(0)
                                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        }
                        int size = caller.entries.size();
                        ((LinearLayout) caller.binding.dotsContainer).removeAllViews();
                        // Each dot is 9 dp, centred inside a 28 dp square frame, so the tap target
                        // is larger than the dot itself.
                        int dotSize = Math.round(9 * caller.getResources().getDisplayMetrics().density);
                        int touchSize = Math.round(28 * caller.getResources().getDisplayMetrics().density);
                        for (int i = 0; i < size; i++) {
                            FrameLayout layout = new FrameLayout(caller.requireContext());
                            layout.setLayoutParams(new LinearLayout.LayoutParams(touchSize, touchSize));
                            View dot = new View(caller.requireContext());
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotSize, dotSize);
                            params.gravity = 17;
                            dot.setLayoutParams(params);
                            dot.setBackgroundResource(2131231308);
                            layout.addView(dot);
                            // Tapping a dot frame passes its position i to PositionClickListener
                            // with kind 6.
                            layout.setOnClickListener(new PositionClickListener(caller, i, 6));
                            ((LinearLayout) caller.binding.dotsContainer).addView(layout);
                        }
                        ViewPager2 pager = (ViewPager2) caller.binding.reviewPager;
                        // ثبت callback تغییر صفحه
                        pager.registerOnPageChangeCallback(new PageCallbackDispatcher(0, caller));
                        ((ViewPager2) caller.binding.reviewPager).post(new DelayedRunnable(7, caller));
                        return;
                    }
                }
                caller.showEmpty();
                return;
            }
            // Intro screen values read from a JSON object. A null result or a missing binding
            // leaves the screen unchanged.
            case 6: {
                JSONObject result = (JSONObject) value;
                IntroFragment caller = (IntroFragment) target;
                if (result == null) {
                    return;
                }
                IntroBinding binding = caller.binding;
                if (binding == null) {
                    return;
                }
                ((TextView) binding.myXpText).setText(result.optInt("my_xp", 0) + " امتیاز");
                JSONObject opp = result.optJSONObject("opponent");
                if (opp != null) {
                    // An empty or missing display name falls back to the fixed opponent label.
                    String oppName = opp.optString("display_name", "حریف");
                    caller.binding.opponentNameText.setText(
                            oppName != null && !oppName.isEmpty() ? oppName : "حریف");
                    caller.binding.opponentXpText.setText(opp.optInt("xp", 0) + " امتیاز");
                    String avatar = opp.optString("avatar_url", null);
                    // Loads the avatar only for a non-empty URL that is not the literal string
                    // "null". It is loaded at 256 pixels, with a default icon shown while loading.
                    if (avatar != null && !avatar.isEmpty() && !"null".equals(avatar)) {
                        com.bumptech.glide.Glide.with(caller.binding.opponentAvatar).load(avatar).override(256)
                                .placeholder(R.drawable.default_guy_icon_front_part_circle).into((ShapeableImageView) caller.binding.opponentAvatar);
                    }
                }
                return;
            }
            // End-of-session summary. It does nothing unless both the binding and the summary are
            // present.
            case 7: {
                PracticeModels.Summary summary = (PracticeModels.Summary) value;
                SessionLoadingFragment caller = (SessionLoadingFragment) target;
                CompetitionOverviewBinding binding = caller.binding;
                if (binding == null || summary == null) {
                    return;
                }
                // US locale keeps ASCII digits in the time text.
                Locale fa = Locale.US;
                ((TextView) binding.accuracyView).setText(Math.round(summary.accuracy_percent) + "%");
                ((TextView) caller.binding.detailText).setText(String.format(fa, "%d:%02d",
                        summary.total_elapsed_ms / 1000L / 60L, summary.total_elapsed_ms / 1000L % 60L));
                ((TextView) caller.binding.highlightText).setText(String.valueOf(summary.xp_earned));
                ((TextView) caller.binding.messageText).setText(summary.accuracy_percent >= 80.0 ? "عالی بود!" : "آفرین!");
                ((TextView) caller.binding.summaryText).setText(summary.correct_count + " از " + summary.answered_count
                        + " درست • " + summary.xp_earned + " امتیاز گرفتی");
                ((FButton) caller.binding.actionButton).setText("ادامه (" + summary.xp_earned + " امتیاز)");
                return;
            }
            // Hides the loading animation and sets a new FAQ adapter built from the entries on
            // every update.
            case 8: {
                List entries = (List) value;
                FaqFragment caller = (FaqFragment) target;
                ((LottieAnimationView) caller.binding.loadingView).setVisibility(View.GONE);
                FaqGroupAdapter faqAdapter = new FaqGroupAdapter(caller.requireContext(), entries);
                ((RecyclerView) caller.binding.faqList).setAdapter(faqAdapter);
                return;
            }
            // False means a pending intent exists: the flag is set and home loads with false. True
            // reloads with true only when the flag was set, clearing it first. True with no
            // earlier pending does nothing, and null is ignored.
            case 9: {
                Boolean noPendingIntent = (Boolean) value;
                HomeFragment caller = (HomeFragment) target;
                if (noPendingIntent == null) {
                    return;
                }
                if (!noPendingIntent) {
                    caller.hasPendingIntent = true;
                    caller.loadHome(false);
                } else if (caller.hasPendingIntent) {
                    caller.hasPendingIntent = false;
                    caller.loadHome(true);
                }
                return;
            }
            // Any kind outside 0 to 9 ends up here and treats the value as a learning path for the
            // readiness screen.
            default: {
                LearningPathModels.Path next = (LearningPathModels.Path) value;
                ReadinessFragment caller = (ReadinessFragment) target;
                ReadinessBinding binding = caller.binding;
                if (binding == null) {
                    return;
                }
                // Loading state is cleared first on every update, whether or not a path arrived.
                caller.loaded = false;
                binding.loadingAnimation.cancelAnimation();
                caller.binding.loadingAnimation.setVisibility(View.GONE);
                if (next != null) {
                    caller.path = next;
                    caller.renderPath(next);
                    caller.binding.contentScroll.setVisibility(View.VISIBLE);
                    // A path that did not come from the network is still shown, but with the
                    // servers-unreachable status.
                    if (next.fromNetwork) {
                        caller.binding.statusLayout.setVisibility(View.GONE);
                    } else {
                        caller.setStatusText(caller.getString(R.string.iranian_servers_unreachable), true);
                    }
                } else {
                    // On failure, a previously stored path is re-rendered marked as not from the
                    // network. Content stays visible only if such a path exists. The status text
                    // says could-not-refresh when there is a stored path and server-unreachable
                    // when there is none.
                    LearningPathModels.Path cached = caller.path;
                    if (cached != null) {
                        cached.fromNetwork = false;
                        caller.renderPath(cached);
                    }
                    caller.binding.contentScroll.setVisibility(caller.path != null ? View.VISIBLE : gone);
                    caller.setStatusText(caller.getString(caller.path == null ? R.string.learning_path_server_unreachable
                                    : R.string.learning_path_could_not_refresh),
                            true);
                }
                return;
            }
        }
    }
}
