/*
 * Observes LiveData for BambooActivity in two modes. Kind 0 renders a StreakDetailResponse: the
 * streak count and message, progress toward the next goal, a single reward card and the calendar
 * ranges, and it ends by calling showLoading to rebuild the month grid. The reward card's claim
 * button gets a kind-0 BambooClickAction, whose request leads to a StreakClaimResponse. Any other
 * kind handles that claim response by showing a failure toast with telemetry, or on success
 * publishing the returned detail into activity.firstLiveData.
 */
package app.handlers;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import app.binding.BambooBinding;

import com.fenlenor.android.model.StreakCalendarResponse;
import com.fenlenor.android.model.StreakClaimResponse;
import com.fenlenor.android.model.StreakDetailResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.BambooActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.calendar.JalaliDate;

public final class StreakObserver implements androidx.lifecycle.Observer {
    public final BambooActivity activity;
    public final int kind;

    public StreakObserver(BambooActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        BambooActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                StreakDetailResponse streakDetailResponse = (StreakDetailResponse) obj;
                int i = BambooActivity.DEFAULT_VALUE;
                activity.getClass();
                // A null detail response is ignored and the screen keeps whatever it showed
                // before.
                if (streakDetailResponse != null) {
                    StreakDetailResponse.Summary summary = streakDetailResponse.summary;
                    // A missing summary or current_days counts as 0 days.
                    int currentDays = (summary == null || summary.current_days == null) ? 0 : summary.current_days.intValue();
                    Object currentStreakDays = Integer.valueOf(currentDays);
                    // The loaded flag makes streak_viewed fire once per activity instance, even
                    // though later updates run this branch again.
                    if (!activity.loaded) {
                        activity.loaded = true;
                        StreakDetailResponse.Progress progress = streakDetailResponse.progress;
                        Telemetry.reportEvent("streak_viewed", Telemetry.mapOf("current_streak_days", currentStreakDays, "target_streak_days", progress == null ? null : progress.next_goal_days));
                    }
                    activity.binding.streakCountText.setText(String.valueOf(currentDays));
                    // Zero days gets its own message; any other count is put into the message
                    // text.
                    if (currentDays == 0) {
                        activity.binding.streakMessageText.setText("هنوز بامبو نکاشتی اصلا، الان شروع کن!");
                    } else {
                        activity.binding.streakMessageText.setText("بامبوت الان " + currentDays + " روزه شده");
                    }
                    StreakDetailResponse.Progress progress2 = streakDetailResponse.progress;
                    // Without a next goal the whole goal section is hidden.
                    if (progress2 == null || progress2.next_goal_days == null) {
                        activity.binding.nextGoalLabel.setVisibility(8);
                        activity.binding.nextGoalContainer.setVisibility(8);
                    } else {
                        activity.binding.nextGoalLabel.setVisibility(0);
                        activity.binding.nextGoalContainer.setVisibility(0);
                        activity.binding.nextGoalLabel.setText("هدف بعدی: بامبویی " + progress2.next_goal_days + " روزه");
                        activity.binding.previousGoalText.setText(String.valueOf(progress2.previous_goal_days));
                        activity.binding.nextGoalText.setText(String.valueOf(progress2.next_goal_days));
                        // On every render the bar animates from 0 to percent_to_next_goal over 100
                        // ms.
                        ObjectAnimator.ofInt(activity.binding.progressBar, "progress", 0, progress2.percent_to_next_goal).setDuration(100L).start();
                        // For example, current 4 and next goal 7 gives "4 / 7" followed by the
                        // days word.
                        activity.binding.progressLabel.setText(progress2.current_days + " / " + progress2.next_goal_days + " روز");
                    }
                    // One reward is chosen: the first claimable one, else the first with status
                    // "locked". For [claimed, locked, claimable] the claimable entry wins; a null
                    // list leaves none.
                    List<StreakDetailResponse.Reward> list = streakDetailResponse.rewards;
                    StreakDetailResponse.Reward reward = null;
                    if (list != null) {
                        Iterator<StreakDetailResponse.Reward> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            StreakDetailResponse.Reward next = it.next();
                            if (next.claimable) {
                                reward = next;
                                break;
                            }
                        }
                        // Nothing to claim yet: show the next locked reward instead
                        if (reward == null) {
                            Iterator<StreakDetailResponse.Reward> it2 = streakDetailResponse.rewards.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                StreakDetailResponse.Reward next2 = it2.next();
                                if ("locked".equals(next2.status)) {
                                    reward = next2;
                                    break;
                                }
                            }
                        }
                    }
                    // With no reward chosen, the section and footer are hidden.
                    if (reward == null) {
                        activity.binding.rewardSection.setVisibility(8);
                        activity.binding.rewardFooter.setVisibility(8);
                    } else {
                        activity.binding.rewardSection.setVisibility(0);
                        activity.binding.rewardFooter.setVisibility(0);
                        TextView textView = activity.binding.rewardTitleText;
                        String str = "نشان ویژه";
                        // The title uses the default badge text unless the type is hearts_bonus.
                        // In that case the count comes from the payload's "hearts" entry when it
                        // is a Number, otherwise 1.
                        if ("hearts_bonus".equals(reward.reward_type)) {
                            int i2 = 1;
                            if (reward.reward_payload != null && (reward.reward_payload.get("hearts") instanceof Number)) {
                                i2 = ((Number) reward.reward_payload.get("hearts")).intValue();
                            }
                            str = i2 + " قلب جایزه";
                        }
                        textView.setText(str);
                        // Only a claimable reward shows the claim button, wired with its milestone
                        // days and reward type.
                        if (reward.claimable) {
                            activity.binding.rewardStatusText.setText("جایزه‌ات آماده‌ی دریافته!");
                            activity.binding.rewardIcon.setImageResource(2131231090);
                            activity.binding.claimButton.setVisibility(0);
                            AppUtils.styleDemiBoldButtonAccent(activity.binding.claimButton, activity);
                            activity.binding.claimButton.setOnClickListener(new BambooClickAction(activity, reward.milestone_days, reward.reward_type));
                        } else {
                            TextView textView2 = activity.binding.rewardStatusText;
                            if ("hearts_bonus".equals(reward.reward_type)) {
                                StringBuilder sb = new StringBuilder("با رسیدن به ");
                                sb.append(reward.milestone_days);
                                sb.append(" روز پیاپی، ");
                                int i3 = 1;
                                // Same hearts rule as the title: a non-numeric or missing entry
                                // falls back to 1.
                                if (reward.reward_payload != null && (reward.reward_payload.get("hearts") instanceof Number)) {
                                    i3 = ((Number) reward.reward_payload.get("hearts")).intValue();
                                }
                                str = sb.append(i3).append(" قلب هدیه می‌گیری").toString();
                            } else {
                                StringBuilder sb2 = new StringBuilder("نشان «");
                                sb2.append(reward.title);
                                sb2.append("» را باز می‌کنی");
                                str = sb2.toString();
                            }
                            textView2.setText(str);
                            activity.binding.rewardIcon.setImageResource(2131231204);
                            // The button is hidden but enabled again here, undoing the disable
                            // done when a claim was submitted.
                            activity.binding.claimButton.setVisibility(8);
                            activity.binding.claimButton.setEnabled(true);
                        }
                    }
                    // items is replaced, not cleared, on each render; each calendar range is
                    // copied into a StreakCalendarResponse.Range, the type the grid adapter reads.
                    activity.items = new ArrayList();
                    StreakDetailResponse.Calendar calendar = streakDetailResponse.calendar;
                    if (calendar != null && calendar.streak_ranges != null) {
                        for (StreakDetailResponse.Range range : calendar.streak_ranges) {
                            activity.items.add(new StreakCalendarResponse.Range(range.from, range.to));
                        }
                    }
                    JalaliDate date = activity.loader;
                    BambooBinding bambooBinding = activity.binding;
                    // The grid is rebuilt for the activity's current loader date with the title,
                    // shimmer and grid views.
                    activity.showLoading(date, bambooBinding.statsTitleText, bambooBinding.shimmerLayout, bambooBinding.gridView);
                    return;
                }
                return;
            default:
                StreakClaimResponse streakClaimResponse = (StreakClaimResponse) obj;
                int i4 = BambooActivity.DEFAULT_VALUE;
                activity.getClass();
                // A null claim response counts as an empty response and no detail is published.
                if (streakClaimResponse == null) {
                    Telemetry.reportEvent("streak_reward_claim_failed", Telemetry.mapOf("reason", "empty_response"));
                    AppUtils.postMainToast(activity, "دریافت جایزه ناموفق بود");
                    return;
                } else if (!streakClaimResponse.accepted || streakClaimResponse.detail == null) {
                    Telemetry.reportEvent("streak_reward_claim_failed", Telemetry.mapOf("reason", "not_eligible"));
                    AppUtils.postMainToast(activity, "هنوز به این هدف نرسیدی");
                    return;
                } else {
                    // A replayed claim skips the toast and the settings reload, but its detail is
                    // still published like a fresh one.
                    Object reason = streakClaimResponse.idempotent_replay ? "idempotent_replay" : "claimed";
                    Telemetry.reportEvent("streak_reward_claimed", Telemetry.mapOf("reason", reason));
                    if (!streakClaimResponse.idempotent_replay) {
                        AppUtils.postMainToast(activity, "جایزه‌ات را گرفتی 🎉");
                        // loadSettings gets a new LiveData that this method does not observe.
                        activity.presenter.loadSettings(new androidx.lifecycle.MutableLiveData());
                    }
                    // The claim's detail goes into firstLiveData, so an observer of that LiveData
                    // sees the updated streak detail.
                    activity.firstLiveData.setValue(streakClaimResponse.detail);
                    return;
                }
        }
    }
}
