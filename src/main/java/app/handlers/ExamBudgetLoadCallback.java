/*
 * Callback for one exam-budget request, tagged with the activity's requestCounter value. Both
 * callbacks first drop the reply when the activity is gone, its binding is cleared or a newer
 * request was made. Otherwise errors go to activity.showError and a usable reply goes to show.
 * show records the window id on the activity and then rewrites the score card, the stage strip and
 * the topic card in that order. addChoiceCard builds one interactive block per route choice group,
 * whose listeners share state through one-element arrays. Last, a ScrollRunnable restores the
 * saved scroll position.
 */
package app.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.network.ApiErrors;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ChoiceGroups;
import com.fenlenor.android.util.ExamBudgetUiState;
import com.fenlenor.android.view.activity.ExamBudgetActivity;

import info.hoang8f.widget.FButton;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to loadExamBudget: fills the score card, the exam stage strip, the next action, the
 * subjects with their topics and the route choice groups. Each row opens what ClickHandler does for
 * it (kind 0 choice comparison, 1 topic, 2 readiness evidence, 3 next action, 4 stage switch). A
 * reply for an older request is dropped.
 */
public final class ExamBudgetLoadCallback implements Callback<ApiResponse<ExamBudgetResponse>> {

    public final ExamBudgetActivity activity;
    public final int request;
    public final int mode;

    public ExamBudgetLoadCallback(ExamBudgetActivity activity, int request, int mode) {
        this.activity = activity;
        this.request = request;
        this.mode = mode;
    }

    public boolean isStale() {
        // A destroyed activity or a null binding leaves no views to fill, and a different
        // requestCounter means a newer load owns the screen. For example, with requests 3 and 4 in
        // flight and the counter at 4, reply 3 is dropped even if it arrives last.
        return activity.isDestroyed() || activity.binding == null || request != activity.requestCounter;
    }

    @Override
    public void onResponse(Call<ApiResponse<ExamBudgetResponse>> call, Response<ApiResponse<ExamBudgetResponse>> response) {
        if (isStale()) {
            return;
        }
        ApiResponse<ExamBudgetResponse> body = response.body();
        // All five checks must pass: HTTP success, a body, status true, data and an exam. A 200
        // reply with status false still takes the error path.
        if (!response.isSuccessful() || body == null || !body.status || body.data == null || body.data.exam == null) {
            activity.showError(ApiErrors.getErrorMessage(response, "دریافت بودجه‌بندی آزمون ممکن نشد."));
            return;
        }
        show(body.data);
    }

    @Override
    public void onFailure(Call<ApiResponse<ExamBudgetResponse>> call, Throwable t) {
        // A cancelled call is dropped without a message, so cancelling an outdated request shows
        // no connection error.
        if (isStale() || call.isCanceled()) {
            return;
        }
        activity.showError("اتصال برقرار نشد؛ دوباره تلاش کن.");
    }

    public void show(ExamBudgetResponse data) {
        ExamBudgetActivity activity = this.activity;
        ExamBudgetResponse.Exam exam = data.exam;
        // A reply without a window id keeps the previous windowId, which the stage strip below
        // then uses to choose the bold chip.
        if (exam.exam_window_id != null) {
            activity.windowId = exam.exam_window_id;
        }
        activity.hideLoading();
        activity.binding.budgetLoadingWrap.setVisibility(View.GONE);
        activity.binding.txtError.setVisibility(View.GONE);
        // The pending status message is shown once and then cleared, so a later reload does not
        // toast it again.
        if (activity.statusMessage != null) {
            android.widget.Toast.makeText(activity, activity.statusMessage, android.widget.Toast.LENGTH_LONG).show();
            activity.statusMessage = null;
        }

        // Score card: readiness percent when the server has one, the days left and the breakdown.
        activity.binding.scorePanelContent.setVisibility(View.VISIBLE);
        // Falls back to provider_title when the exam has no title.
        activity.binding.txtScoreCardTitle.setText(exam.title != null ? exam.title : exam.provider_title);
        // Both readiness_available and a non-null percent are needed. Otherwise a dash replaces
        // the score and the text color is left as it was.
        if (exam.readiness_available && exam.readiness_percent != null) {
            activity.binding.txtScoreCardScore.setText(AppUtils.toPersianDigits(String.valueOf(exam.readiness_percent)) + "٪");
            activity.binding.txtScoreCardScore.setTextColor(activity.scoreColor(exam.readiness_percent));
        } else {
            activity.binding.txtScoreCardScore.setText("—");
        }
        // A view_state of "past" shows days_since, and every other state shows days_remaining. For
        // example, days_remaining 12 becomes 12 in Persian digits followed by the days-left words.
        String days = "past".equals(exam.view_state)
                ? AppUtils.toPersianDigits(String.valueOf(exam.days_since)) + " روز از آزمون گذشته"
                : AppUtils.toPersianDigits(String.valueOf(exam.days_remaining)) + " روز تا آزمون";
        activity.binding.txtScoreCardDesc.setText(days);
        activity.binding.txtScoreCardDesc.setVisibility(View.VISIBLE);
        // Tapping the days line opens the readiness evidence (ClickHandler kind 2) for the whole
        // reply.
        activity.binding.txtScoreCardDesc.setOnClickListener(new ClickHandler(activity, 2, data));
        ExamBudgetResponse.Breakdown breakdown = data.breakdown;
        // With no breakdown the line is blanked rather than hidden. Otherwise the four counts are
        // joined in a fixed order: ready, learning, review, not started.
        activity.binding.txtScoreCardExplain.setText(breakdown == null ? "" : AppUtils.toPersianDigits(
                "آماده " + breakdown.ready + " · در حال یادگیری " + breakdown.learning
                        + " · مرور " + breakdown.review + " · شروع‌نشده " + breakdown.not_started));
        // The hint comes only from route_choices.notice, so a reply without route choices clears
        // an earlier hint.
        activity.binding.txtScoreHint.setText(data.route_choices != null && data.route_choices.notice != null
                ? data.route_choices.notice : "");
        activity.binding.txtScoreUpdate.setText(exam.exam_date != null
                ? ExamBudgetActivity.formatTimeLabel(exam.exam_date) : "");
        activity.binding.scorePanelRefresh.setVisibility(View.VISIBLE);

        // Stage strip: one label per exam stage; the one shown is bold.
        LinearLayout strip = activity.binding.topicListStrip;
        // Chips from the previous reply are removed first, so a reload does not duplicate them.
        strip.removeAllViews();
        if (data.stages != null) {
            for (ExamBudgetResponse.Stage stage : data.stages) {
                if (stage == null) continue;
                // A chip is bold when its exam_window_id equals the windowId set above; a stage
                // without an id is never bold.
                boolean current = stage.exam_window_id != null && stage.exam_window_id.equals(activity.windowId);
                // A stage with no title is labelled with its stage number in Persian digits.
                TextView chip = activity.createLabel(stage.title != null ? stage.title
                        : AppUtils.toPersianDigits(String.valueOf(stage.stage_number)), 14, current);
                // Vertical padding is half the horizontal one: 12dp at the sides, 6dp at top and
                // bottom.
                int pad = activity.dpToPx(12);
                chip.setPadding(pad, pad / 2, pad, pad / 2);
                chip.setOnClickListener(new ClickHandler(activity, 4, stage));
                strip.addView(chip);
            }
        }
        // This counts chips actually added rather than stages received, so a list holding only
        // null stages hides both the strip and its scroll view.
        boolean hasStages = strip.getChildCount() > 0;
        strip.setVisibility(hasStages ? View.VISIBLE : View.GONE);
        activity.binding.topicListScroll.setVisibility(hasStages ? View.VISIBLE : View.GONE);

        // Topic card: the next action first, then each subject with its topics, then the choices.
        LinearLayout card = activity.binding.topicDetailCard;
        // Keeps only the first child and removes every view after it, so rows added by a previous
        // show do not pile up.
        while (card.getChildCount() > 1) {
            card.removeViewAt(1);
        }
        TextView actions = activity.binding.txtTopicActions;
        ExamBudgetResponse.NextAction next = data.next_action;
        // The next action is shown only when it has a concept_key. The minute range is appended
        // only when estimated_minutes_max is above zero: min 10 and max 20 append a
        // 10-to-20-minute range in Persian digits, while max 0 appends nothing.
        if (next != null && next.concept_key != null) {
            actions.setText(next.title + (next.estimated_minutes_max > 0 ? AppUtils.toPersianDigits(
                    " (" + next.estimated_minutes_min + " تا " + next.estimated_minutes_max + " دقیقه)") : ""));
            actions.setOnClickListener(new ClickHandler(activity, 3, next));
            actions.setVisibility(View.VISIBLE);
        } else {
            actions.setVisibility(View.GONE);
        }
        int subjectCount = 0;
        if (data.subjects != null) {
            for (ExamBudgetResponse.Subject subject : data.subjects) {
                if (subject == null) continue;
                // Only non-null subjects are counted, and this total is what txtTopicListDesc
                // shows.
                subjectCount++;
                // The bold header shows ready_count over total_count, e.g. 3/8 in Persian digits.
                card.addView(activity.createLabel(subject.title + AppUtils.toPersianDigits(
                        " · " + subject.ready_count + "/" + subject.total_count), 16, true));
                if (subject.topics == null) continue;
                for (ExamBudgetResponse.Topic topic : subject.topics) {
                    // Topics without a concept_key are left out, so every row built here gives
                    // ClickHandler kind 1 a topic that has a key.
                    if (topic == null || topic.concept_key == null) continue;
                    TextView row = activity.createLabel(topic.title + AppUtils.toPersianDigits(
                            " · " + topic.mastery_percent + "٪"), 14, false);
                    // The 48dp minimum height keeps each tappable row at the usual Android
                    // touch-target size.
                    row.setMinHeight(activity.dpToPx(48));
                    row.setOnClickListener(new ClickHandler(activity, 1, topic));
                    card.addView(row);
                }
            }
        }
        if (data.route_choices != null && data.route_choices.groups != null) {
            for (ExamBudgetResponse.ChoiceGroup group : data.route_choices.groups) {
                if (group == null) continue;
                TextView row = activity.createLabel(group.title, 14, true);
                row.setMinHeight(activity.dpToPx(48));
                row.setOnClickListener(new ClickHandler(activity, 0, group));
                card.addView(row);
                // Each group's header row is followed directly by its own radio block.
                addChoiceCard(card, data, group);
            }
        }
        activity.binding.txtTopicListDesc.setText(AppUtils.toPersianDigits(subjectCount + " درس"));

        // The scroll position kept for this selection is restored once the new rows are laid out.
        int scrollY = activity.selectedTopicKey != null ? activity.uiState.windowFor(activity.selectedTopicKey).scrollY : 0;
        // Posting to the scroll view makes the restore run after the rows added above; the request
        // number travels with the target position.
        activity.binding.scrollView.post(new ScrollRunnable(activity, request, scrollY, 0));
    }

    /**
     * The group's options as radio buttons, the saved one checked (or this revision's unsent
     * draft), with a submit button: ChoiceCheckedListener keeps the pick and its draft,
     * SubmitClickListener sends it and ChoiceSubmitCallback reloads the budget.
     */
    public void addChoiceCard(LinearLayout card, ExamBudgetResponse data, ExamBudgetResponse.ChoiceGroup group) {
        ExamBudgetActivity activity = this.activity;
        ExamBudgetResponse.RouteChoices routes = data.route_choices;
        // One-element arrays let this method and the listeners created below share and change the
        // same selection and touched flag. A pick made in ChoiceCheckedListener is therefore what
        // SubmitClickListener sees.
        String[] selection = {group.selected_option_id};
        boolean[] touched = {false};
        // Drafts are looked up under the reply's own exam_window_id, and a group without an id has
        // no draft.
        ExamBudgetUiState.Draft draft = group.id == null ? null
                : ExamBudgetUiState.Window.draftsOf(activity.uiState.windowFor(data.exam.exam_window_id)).get(group.id);
        // A draft applies only when its revision equals the current route revision. For example, a
        // draft kept under revision r3 is ignored when the server now sends r4, and the server's
        // selected option is checked instead.
        if (draft != null && draft.revision != null && draft.revision.equals(routes.revision)) {
            selection[0] = draft.optionId;
            touched[0] = true;
        }
        TextView warning = activity.createLabel("هنوز بودجه‌ای برای این آزمون انتخاب نکرده‌ای.", 13, false);
        // The not-yet-chosen warning is hidden when the server reports "selected" or when a
        // matching draft was restored.
        warning.setVisibility("selected".equals(group.selection_status) || touched[0] ? View.GONE : View.VISIBLE);
        RadioGroup radios = new RadioGroup(activity);
        HashMap<Integer, String> labels = new HashMap<>();
        if (group.options != null) {
            for (ExamBudgetResponse.ChoiceOption option : group.options) {
                if (option == null || option.id == null) continue;
                RadioButton button = new RadioButton(activity);
                // Generated ids let labels map each button to its option id, because RadioGroup
                // reports the checked view id, not the option.
                button.setId(View.generateViewId());
                button.setText(option.title);
                // An unavailable option is still listed but cannot be picked.
                button.setEnabled(option.available);
                button.setMinHeight(activity.dpToPx(48));
                labels.put(button.getId(), option.id);
                radios.addView(button);
                // check runs while the buttons are added, before the change listener is attached
                // below, so restoring the saved pick does not count as a user change.
                if (option.id.equals(selection[0])) radios.check(button.getId());
            }
        }
        TextView notice = activity.createLabel("", 13, false);
        notice.setVisibility(View.GONE);
        TextView message = activity.createLabel("", 13, false);
        message.setVisibility(View.GONE);
        FButton submit = new FButton(activity);
        AppUtils.styleDemiBoldButtonPrimary(submit, activity);
        submit.setText("ثبت انتخاب");
        // Submit starts enabled only when input is not locked and ChoiceGroups.isChoiceChangeable
        // accepts the current pick and touched flag. A disabled button is also drawn at half
        // opacity.
        boolean submittable = !activity.inputLocked && ChoiceGroups.isChoiceChangeable(group, selection[0], touched[0]);
        submit.setEnabled(submittable);
        submit.setAlpha(submittable ? 1.0f : 0.5f);
        submit.setOnClickListener(new SubmitClickListener(activity, group, selection, touched, data, routes, submit, message));
        radios.setOnCheckedChangeListener(new ChoiceCheckedListener(activity, labels, touched, selection, warning,
                data, routes, group, notice, submit));
        // The views are added in this order: warning, radios, notice, submit, then the message
        // line under the button.
        card.addView(warning);
        card.addView(radios);
        card.addView(notice);
        card.addView(submit);
        card.addView(message);
    }
}
