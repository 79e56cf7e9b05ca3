/*
 * Delivers LiveData results to PracticeFragment, with one observer per action code. Code 0 handles
 * a session request result, code 1 refreshes the heart counter, and any other code renders a hint.
 * Each branch does nothing when fragment.binding is null. Branches 0 and 2 also require
 * checkSessionOwner, so a result is ignored when the fragment does not own the session.
 */
package app.practice;

import android.view.View;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.PracticeRequestResult;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;

public final class FragmentObserver implements Observer {

    public final int action;
    public final PracticeFragment fragment;

    public FragmentObserver(PracticeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (action) {
            case 0:
                PracticeRequestResult result = (PracticeRequestResult) obj;
                PracticeFragment fragment = this.fragment;
                // The in-flight flag is cleared before any check, so taps are unblocked even when
                // the result is then discarded.
                fragment.requestInFlight = false;
                if (fragment.binding != null && fragment.checkSessionOwner()) {
                    if (result != null && result.heartsRefused()) {
                        fragment.showHeartsEmpty();
                    } else if (result != null && result.state == PracticeRequestResult.State.READY) {
                        PracticeFragment frag = this.fragment;
                        frag.session = result.session;
                        // The answered count comes from the returned session's tallies; for
                        // example, 7 correct and 2 wrong gives 9, and Math.max keeps it from going
                        // below 0.
                        frag.answeredCount = Math.max(0, frag.session.correct_count + this.fragment.session.wrong_count);
                        this.fragment.showNextQuestion();
                    } else {
                        // Any other outcome, including a null result, shows the error view with a
                        // retry that starts a new session through FragmentActions code 5.
                        this.fragment.showError(result, new FragmentActions(this.fragment, 5));
                    }
                }
                break;
            case 1:
                HeartWallet wallet = (HeartWallet) obj;
                if (this.fragment.binding != null) {

                    // The count shown is read from SessionCache, not from the HeartWallet
                    // delivered here.
                    String heartText = SessionCache.heartsUnlimited() ? "∞" : String.valueOf(SessionCache.getHeartCount());

                    this.fragment.binding.heartCountText.setText(heartText);

                }
                break;
            default:
                PracticeModels.HintResult hint = (PracticeModels.HintResult) obj;
                PracticeFragment fr2 = this.fragment;
                if (fr2.binding != null && fr2.checkSessionOwner() && hint != null && hint.hint != null) {
                    fr2.binding.questionExtraView.setVisibility(View.VISIBLE);

                    fr2.binding.questionExtraView.getSettings().setJavaScriptEnabled(true);

                    // The title is bold, with a default label when it is absent, and a null body
                    // renders as empty.
                    String shtml =
                            "<strong>" + (hint.hint.title == null ? "راهنمایی" : hint.hint.title) + "</strong><br><br>\n" +
                                    (hint.hint.body == null ? "" : hint.hint.body);

                    // The asset base URL makes relative references in the wrapped HTML resolve
                    // against the bundled assets.
                    fr2.binding.questionExtraView.loadDataWithBaseURL(
                            "file:///android_asset/",
                            AppUtils.wrapQuestionHtml(shtml),
                            "text/html",
                            "UTF-8",
                            null
                    );

                }
                break;
        }
    }

}
