/*
 * Converts a raw practice reply into a PracticeRequestResult: kind 0 casts its input to a Session,
 * and every other kind casts it to an AnswerResult. HomeRepository passes kind 0 when it loads a
 * practice session.
 */
package app.api.callback;

import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.PracticeRequestResult;

import java.util.function.Function;

public final class PracticeResultWrapper implements Function {
    public final int kind;

    public PracticeResultWrapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object data) {
        if (this.kind != 0) {
            PracticeModels.AnswerResult result = (PracticeModels.AnswerResult) data;
            return PracticeRequestResult.answer(result);
        }
        PracticeModels.Session session = (PracticeModels.Session) data;
        return PracticeRequestResult.session(session);
    }
}
