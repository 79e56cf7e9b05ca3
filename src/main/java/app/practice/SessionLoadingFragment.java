/*
 * Screen that inflates its layout, binds its child views by hand, and offers two actions: continue
 * swaps the host to a PracticeFragment, and the dismiss text closes the activity. When the
 * arguments carry a session_id, it also requests a practice summary for that id. The enqueued call
 * feeds a LiveDataCallback, which posts into a MutableLiveData observed by ObserverDispatcher kind
 * 7. The binding and viewModel fields are set only inside onCreateView, and only once every
 * required view is found.
 */
package app.practice;

import app.analytics.LiveDataCallback;

import app.api.callback.HomeRepository;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.util.AppUtils;

import app.handlers.ObserverDispatcher;

import app.databinding.CompetitionOverviewBinding;

import info.hoang8f.widget.FButton;

import views.ViewFinder;

public class SessionLoadingFragment extends Fragment {
    public CompetitionOverviewBinding binding;
    public HomeRepository viewModel;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String sessionId;
        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned root itself.
        View view = layoutInflater.inflate(2131558494, (ViewGroup) null, false);
        // missingId always holds the id currently being looked up. When a lookup returns null, the
        // nesting falls through to the exception carrying that id.
        int missingId = 2131361922;
        FButton fButton = (FButton) ViewFinder.findChildViewById(view, 2131361922);
        if (fButton != null) {
            missingId = 2131362308;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(view, 2131362308);
            if (lottieAnimationView != null) {
                missingId = 2131362811;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131362811);
                if (textView != null) {
                    missingId = 2131362852;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(view, 2131362852);
                    if (textView2 != null) {
                        missingId = 2131362869;
                        TextView textView3 = (TextView) ViewFinder.findChildViewById(view, 2131362869);
                        if (textView3 != null) {
                            missingId = 2131362980;
                            TextView textView4 = (TextView) ViewFinder.findChildViewById(view, 2131362980);
                            if (textView4 != null) {
                                missingId = 2131362983;
                                TextView textView5 = (TextView) ViewFinder.findChildViewById(view, 2131362983);
                                if (textView5 != null) {
                                    missingId = 2131363003;
                                    TextView textView6 = (TextView) ViewFinder.findChildViewById(view, 2131363003);
                                    if (textView6 != null) {
                                        // All eight children were found. The root itself is cast
                                        // to RelativeLayout, so the layout's top element must be
                                        // one.
                                        this.binding = new CompetitionOverviewBinding((RelativeLayout) view, fButton, lottieAnimationView, textView, textView2, textView3, textView4, textView5, textView6);
                                        // A new HomeRepository is built each time the view is
                                        // created. Its api field issues the summary request below.
                                        this.viewModel = new HomeRepository(requireContext());
                                        ((LottieAnimationView) this.binding.animationView).setAnimation("glassesman.json");
                                        // The continue button gets the primary style and its
                                        // label. ClickHandler2 kind 0 (open practice) is then
                                        // attached to the button, and kind 1 (finish activity) to
                                        // the dismiss text.
                                        AppUtils.styleDemiBoldButtonPrimary((FButton) this.binding.continueButton, requireContext());
                                        ((FButton) this.binding.continueButton).setText("ادامه");
                                        ((FButton) this.binding.continueButton).setOnClickListener(new ClickHandler2(this, 0));
                                        ((TextView) this.binding.dismissText).setOnClickListener(new ClickHandler2(this, 1));
                                        Bundle arguments = this.getArguments();
                                        if (arguments != null) {
                                            // Bundle.getString returns null for an absent key. In
                                            // that case no summary request is made.
                                            sessionId = arguments.getString("session_id");
                                        } else {
                                            sessionId = null;
                                        }
                                        if (sessionId != null) {
                                            MutableLiveData liveData = new MutableLiveData();
                                            // Observing with the view lifecycle owner means a
                                            // reply arriving after this view is destroyed is not
                                            // dispatched.
                                            liveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(7, this));
                                            this.viewModel.api.getPracticeSummary(sessionId).enqueue(new LiveDataCallback(liveData));
                                        }
                                        // The root is returned while the summary request, if any,
                                        // is still pending.
                                        return (RelativeLayout) this.binding.rootLayout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is missing. The message gives the resource name of the
        // first one not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
