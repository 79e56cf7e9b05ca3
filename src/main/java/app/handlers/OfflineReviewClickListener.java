package app.handlers;

import android.view.View;
import android.widget.RelativeLayout;

import app.events.EventBus;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.view.activity.OfflineReviewActivity;

import dialog.DialogSpec;

import java.util.List;

/**
 * Click handler for the offline review screen, chosen by mode. Mode 0 opens the info dialog, modes
 * 1 and 2 close the screen, and any other value moves on to the next question.
 */
public final class OfflineReviewClickListener implements View.OnClickListener {
    public final int mode;
    public final OfflineReviewActivity activity;

    public OfflineReviewClickListener(OfflineReviewActivity offlineReviewActivity, int mode) {
        this.mode = mode;
        this.activity = offlineReviewActivity;
    }
    @Override
    public final void onClick(View view) {
        OfflineReviewActivity offlineReviewActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int zero = OfflineReviewActivity.unusedZero;
                offlineReviewActivity.getClass();
                DialogBuilder builder = EventBus.buildDialog(offlineReviewActivity, "offline_legacy_reviews");
                DialogSpec spec = (DialogSpec) builder.state;
                spec.palette = "blue";
                spec.scene = "offline_saved";
                builder.setTitleRes(2131951973);
                builder.setBodyRes(2131951969);
                builder.addPrimaryAction(2131951942, "got_it");
                spec.dismiss = 1;
                builder.showFromActivity(offlineReviewActivity);
                break;
            }
            case 1: {
                int zero = OfflineReviewActivity.unusedZero;
                offlineReviewActivity.finish();
                break;
            }
            case 2: {
                int zero = OfflineReviewActivity.unusedZero;
                offlineReviewActivity.finish();
                break;
            }
            default:
                // If the stored data no longer belongs to the signed-in user, the screen closes
                // instead of moving on.
                if (!offlineReviewActivity.reviewRepository.isCurrentUser()) {
                    offlineReviewActivity.finish();
                } else {
                    List list = offlineReviewActivity.questions;
                    // A null question list counts as finished, so it goes straight to the summary.
                    if (list == null || offlineReviewActivity.currentIndex + 1 >= list.size()) {
                        // Last question reached: hide the question and show the summary.
                        String summary = (offlineReviewActivity.correctCount + offlineReviewActivity.wrongCount) > 0 ? "\u0627\u0632 " + OfflineReviewActivity.toPersianDigits((offlineReviewActivity.correctCount + offlineReviewActivity.wrongCount)) + " \u0633\u0624\u0627\u0644\u060c \u0627\u06cc\u0646\u200c\u0628\u0627\u0631 " + OfflineReviewActivity.toPersianDigits(offlineReviewActivity.correctCount) + " \u062a\u0627 \u0631\u0627 \u062f\u0631\u0633\u062a \u0632\u062f\u06cc. \u0622\u0641\u0631\u06cc\u0646!" : "";
                        ((RelativeLayout) offlineReviewActivity.binding.questionLayout).setVisibility(8);
                        // 0 is View.VISIBLE and 8 above is View.GONE.
                        offlineReviewActivity.binding.summaryView.setVisibility(0);
                        offlineReviewActivity.headerText = summary;
                        offlineReviewActivity.updateHeaderText();
                    } else {
                        offlineReviewActivity.showQuestion(offlineReviewActivity.currentIndex + 1);
                    }
                }
                break;
        }
    }
}
