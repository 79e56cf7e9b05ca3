/*
 * Converts review-mode replies into PracticeRequestResult values, so review and practice callers
 * receive one result type. Kind 0 and every kind other than 1 pass a ReviewModels.Session to
 * HomeRepository.toPracticeRequestResult; kind 1 copies a ReviewModels.AnswerResult field by field
 * into the practice answer model.
 */
package app.api.callback;

import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.PracticeRequestResult;
import com.fenlenor.android.model.ReviewModels;

import java.util.concurrent.ExecutorService;
import java.util.function.Function;

public final class ReviewToPracticeMapper implements Function {
    public final int kind;
    public final HomeRepository owner;

    public ReviewToPracticeMapper(HomeRepository owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object data) {
        switch (this.kind) {
            case 0: {
                ReviewModels.Session session = (ReviewModels.Session) data;
                return HomeRepository.toPracticeRequestResult(session);
            }
            case 1: {
                ReviewModels.AnswerResult result = (ReviewModels.AnswerResult) data;
                PracticeModels.AnswerResult mapped;
                // A null review result still yields an answer result, wrapping null.
                if (result == null) {
                    mapped = null;
                } else {
                    mapped = new PracticeModels.AnswerResult();
                    mapped.accepted = result.accepted;
                    mapped.reason = result.reason;
                    // The nested session is converted the same way as a loaded review session, so
                    // it is null when it or its items are null.
                    mapped.session = HomeRepository.toPracticeSessionModel(result.session);
                    if (result.answer != null) {
                        PracticeModels.AnswerDetail detail = new PracticeModels.AnswerDetail();
                        mapped.answer = detail;
                        ReviewModels.AnswerDetail answer = result.answer;
                        // The review_item_id becomes question_id, matching the ids
                        // toPracticeSessionModel gives to questions, so the answer refers to a
                        // question in the mapped session.
                        detail.question_id = answer.review_item_id;
                        detail.selected_option_key = answer.selected_option_key;
                        detail.correct_option_key = answer.correct_option_key;
                        detail.is_correct = answer.is_correct;
                        detail.explanation = answer.explanation;
                        detail.misconception_detected = answer.misconception_detected;
                        detail.diagnosis = answer.diagnosis;
                    }
                }
                return PracticeRequestResult.answer(mapped);
            }
            default: {
                ReviewModels.Session session = (ReviewModels.Session) data;
                ExecutorService executor = HomeRepository.executor;
                return HomeRepository.toPracticeRequestResult(session);
            }
        }
    }
}
