/*
 * Builds the competition overview screen: it inflates a layout, checks that every required child
 * view is present, wraps them in a binding, and sets up a display-only pie chart and the action
 * button. It then requests a competition summary through the repository's API. The result is
 * delivered into a fresh MutableLiveData that is observed for the view's lifecycle, so nothing
 * reaches the observer once the view is destroyed. The repository is created in onCreateView and
 * must exist before loadHeartReward runs, because loading reads its api field.
 */
package app.competition;

import app.analytics.LiveDataCallback;
import app.api.callback.HomeRepository;
import app.databinding.CompetitionOverviewBinding;
import app.handlers.ClickHandler2;
import app.handlers.ObserverDispatcher;
import views.ViewFinder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;

import info.hoang8f.widget.FButton;

/**
 * <h1>Competition overview screen with a pie chart</h1>
 */

@SuppressWarnings("ConstantConditions")
public class CompetitionOverviewFragment extends Fragment {

    public static final int greenColor = Color.parseColor("#56D694");
    public static final int pinkColor = Color.parseColor("#F85586");
    public static final int greyColor = Color.parseColor("#9699A3");

    // region Properties
    public HomeRepository viewModel;
    /**
     * Null until onCreateView succeeds and again after onDestroyView, so code running outside the
     * view's lifetime must check it before use.
     */
    public CompetitionOverviewBinding binding;
    // endregion

    // region Static Methods
    public static String formatPercent(int part, int total) {
        // Multiplies in float before dividing, so integer division cannot truncate small shares to
        // zero, then rounds half up: part 1 of total 3 gives 33.33 and "33%", while part 2 of 3
        // gives 66.67 and "67%". A zero or negative total short-circuits to "0%".
        return (total > 0 ? Math.round(part * 100f / total) : 0) + "%";
    }
    // endregion

    // region Fragment Methods
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root keeps no container layout params; the root is
        // cast to RelativeLayout for the binding later.
        View view = inflater.inflate(2131558483, null, false);
        // Id of the first required view that is missing, reported in the exception below.
        int missingId = 2131361922;
        // Each lookup first records its id in missingId. If this or any later view is absent,
        // control falls out of the nested ifs to the throw carrying that id. Some of the ids are
        // only checked for presence and never stored in the binding.
        FButton button = (FButton) ViewFinder.findChildViewById(view, 2131361922);
        if (button != null) {
            missingId = 2131361990;
            PieChart chart = (PieChart) ViewFinder.findChildViewById(view, 2131361990);
            if (chart != null) {
                missingId = 2131362299;
                LinearLayout layout = (LinearLayout) ViewFinder.findChildViewById(view, 2131362299);
                if (layout != null) {
                    missingId = 2131362575;
                    if ((RelativeLayout) ViewFinder.findChildViewById(view, 2131362575) != null) {
                        missingId = 2131362585;
                        if ((RelativeLayout) ViewFinder.findChildViewById(view, 2131362585) != null) {
                            missingId = 2131362846;
                            TextView textView1 = (TextView) ViewFinder.findChildViewById(view, 2131362846);
                            if (textView1 != null) {
                                missingId = 2131362856;
                                TextView textView2 = (TextView) ViewFinder.findChildViewById(view, 2131362856);
                                if (textView2 != null) {
                                    missingId = 2131362892;
                                    TextView textView3 = (TextView) ViewFinder.findChildViewById(view, 2131362892);
                                    if (textView3 != null) {
                                        missingId = 2131362904;
                                        TextView textView4 = (TextView) ViewFinder.findChildViewById(view, 2131362904);
                                        if (textView4 != null) {
                                            missingId = 2131363002;
                                            TextView textView5 = (TextView) ViewFinder.findChildViewById(view, 2131363002);
                                            if (textView5 != null) {
                                                missingId = 2131363026;
                                                if (ViewFinder.findChildViewById(view, 2131363026) != null) {
                                                    missingId = 2131363027;
                                                    if (ViewFinder.findChildViewById(view, 2131363027) != null) {
                                                        missingId = 2131363028;
                                                        if (ViewFinder.findChildViewById(view, 2131363028) != null) {
                                                            // Only the button, chart, linear layout and five
                                                            // text views are kept, and the root must be a
                                                            // RelativeLayout or this cast throws.
                                                            binding = new CompetitionOverviewBinding((RelativeLayout) view, button, chart,
                                                                    layout, textView1, textView2, textView3, textView4, textView5);

                                                            // Created here rather than earlier, so
                                                            // loadHeartReward must not run before this line.
                                                            viewModel = new HomeRepository(requireContext());

                                                            PieChart pieChart = binding.chart;
                                                            pieChart.setUsePercentValues(false);
                                                            pieChart.setDescription("");
                                                            // A hole of 80 percent of the radius, with rotation,
                                                            // touch and the legend all turned off, leaves the
                                                            // chart purely for display.
                                                            pieChart.setHoleRadius(80f);
                                                            pieChart.setRotationEnabled(false);
                                                            pieChart.setTouchEnabled(false);

                                                            Legend legend = pieChart.getLegend();
                                                            legend.setEnabled(false);

                                                            // region Telemetry
                                                            Telemetry.reportEvent("competition_overview_viewed", Telemetry.mapOf("entry_point", "bottom_nav"));
                                                            // endregion

                                                            AppUtils.styleDemiBoldButtonPrimary(binding.button, requireContext());
                                                            binding.button.setOnClickListener(new ClickHandler2(11, this));

                                                            // onResume runs after view creation and loads again,
                                                            // so the summary is refreshed each time the screen
                                                            // returns to the foreground.
                                                            loadHeartReward();

                                                            return binding.root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded id into its resource name for the message, and itself
        // throws if the id is unknown.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view hierarchy while the fragment instance lives on,
        // and tells later callbacks that the view is gone.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHeartReward();
    }
    // endregion

    // region Members
    public void loadHeartReward() {
        // Each call creates its own LiveData and observer. getViewLifecycleOwner throws when there
        // is no view, so this must run while the view exists.
        MutableLiveData heartsLiveData = new MutableLiveData();
        heartsLiveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(4, this));
        viewModel.api.getCompetitionSummary().enqueue(new LiveDataCallback(heartsLiveData));
    }
    // endregion
}
