/*
 * Builds a screen with a tab strip and a paged view, plus an optional horizontal list of
 * suggestions. onCreate inflates the layout and checks the required child views one at a time; if
 * one is missing it throws with that view's name, and only when all are found does it set the
 * content and wire the screen. The pager adapter is built from the "student_id" and "name" extras,
 * and a TabLayoutMediator links it to the tabs. The starting tab is colored through
 * setTabSelected, and the pager jumps to that tab. When the name equals "own" followed by the
 * student id, suggestions are fetched and passed on through a mapped LiveData.
 */
package com.fenlenor.android.view.activity;

import app.feed.FollowPagerAdapter;
import app.handlers.ActionCallback;
import app.handlers.ClickHandler2;
import app.handlers.LiveDataObserver;
import app.handlers.TabListener;

import com.google.android.material.tabs.TabLayout.Tab;
import com.google.android.material.tabs.TabLayoutMediator;

import views.ViewFinder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.api.callback.HomeRepository;

import com.google.android.material.tabs.TabLayout;
import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

import app.bindings.FollowBinding;

import app.analytics.LiveDataCallback;

import java.util.ArrayList;
import java.util.Objects;


public class FollowActivity extends BaseScreenActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate from the "student_id" extra, or -1 when the extra is absent; passed to the
     * pager adapter and used in the "own" name check.
     */
    public int studentId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        View view = getLayoutInflater().inflate(2131558437, null, false);
        // Holds the id of the view being checked, so when a lookup returns null the code falls out
        // of the nested ifs to the throw with that id; the tabs and pager ids are assigned only on
        // their failure branches.
        int missingId = 2131362185;
        RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362185);
        if (headerLayout != null) {
            missingId = 2131362210;
            ImageView backButton = (ImageView) ViewFinder.findChildViewById(view, 2131362210);
            if (backButton != null) {
                RelativeLayout rootLayout = (RelativeLayout) view;
                missingId = 2131362568;
                // This view is only checked for presence and is not kept.
                if ((RelativeLayout) ViewFinder.findChildViewById(view, 2131362568) != null) {
                    missingId = 2131362601;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, 2131362601);
                    if (recyclerView != null) {
                        missingId = 2131362728;
                        LinearLayout summaryLayout = (LinearLayout) ViewFinder.findChildViewById(view, 2131362728);
                        if (summaryLayout != null) {
                            if ((TabLayout) ViewFinder.findChildViewById(view, R.id.tabs) != null) {
                                missingId = 2131362871;
                                if ((TextView) ViewFinder.findChildViewById(view, 2131362871) != null) {
                                    missingId = 2131362983;
                                    TextView titleText = (TextView) ViewFinder.findChildViewById(view, 2131362983);
                                    if (titleText != null) {
                                        if ((ViewPager2) ViewFinder.findChildViewById(view, R.id.pager) != null) {
                                            // The binding keeps six of the views; the tab layout
                                            // and pager are not kept here and are found again with
                                            // findViewById once the content is set.
                                            FollowBinding binding = new FollowBinding(rootLayout, headerLayout, backButton, recyclerView, summaryLayout, titleText);
                                            // Content is set only after every required view has
                                            // been found, so a failed check throws before the
                                            // activity has any content.
                                            setContentView(rootLayout);
                                            AppUtils.enableEdgeToEdge(this);
                                            AppUtils.addTopInset(headerLayout);
                                            backButton.setOnClickListener(new ClickHandler2(1, this));
                                            studentId = getIntent().getIntExtra("student_id", -1);
                                            // Defaults to 0 and drives both the tab coloring and
                                            // the pager position; an index past the last tab makes
                                            // getTabAt return null, which setTabSelected ignores.
                                            int tabIndex = getIntent().getIntExtra("start_tab", 0);
                                            String fname = getIntent().getStringExtra("name");
                                            ViewPager2 pager = findViewById(R.id.pager);
                                            TabLayout tabs = findViewById(R.id.tabs);
                                            // The adapter must be in place before attach, because
                                            // TabLayoutMediator.attach throws when the ViewPager2
                                            // has no adapter.
                                            pager.setAdapter(new FollowPagerAdapter(this, studentId, fname));
                                            // Link the tab layout with the pager pages
                                            TabLayoutMediator linker = new TabLayoutMediator(tabs, pager, new ActionCallback(this, fname, binding, 0));
                                            // attach() links pages and tabs both ways, watches
                                            // the adapter and builds the tabs.
                                            linker.attach();
                                            TabListener colorTabListener = new TabListener(this, 0);
                                            // A newly added listener is not told about the tab
                                            // already selected, so the starting tab's color is set
                                            // by hand on the next line.
                                            tabs.addOnTabSelectedListener(colorTabListener);
                                            setTabSelected(tabs.getTabAt(tabIndex), true);
                                            // Passing false moves to the page without a
                                            // smooth-scroll animation.
                                            pager.setCurrentItem(tabIndex, false);

                                            // Objects.equals treats a null name as no match; for
                                            // example, with studentId 42 only the name "own42"
                                            // shows the suggestions.
                                            if (Objects.equals(fname, "own" + studentId)) {
                                                HomeRepository repo = new HomeRepository(this);
                                                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                                                // The callback fills this raw LiveData with the
                                                // whole reply, and the mapping below turns it into
                                                // its items list, or null when the reply is null.
                                                MutableLiveData suggestionsData = new MutableLiveData();
                                                // The section shows the suggestion list itself, taken out of the reply.
                                                LiveData liveData = androidx.lifecycle.Transformations.map(suggestionsData, d -> d == null ? null : ((com.fenlenor.android.model.SuggestionsData) d).items);
                                                // The observer is tied to this activity's lifecycle,
                                                // so it gets updates only while the activity is
                                                // started.
                                                liveData.observe(this, new LiveDataObserver(this, binding, repo, 0));
                                                // The request is enqueued and runs asynchronously
                                                // with 12 as its argument; onCreate returns before
                                                // any reply arrives.
                                                repo.api.getSuggestions(12).enqueue(new LiveDataCallback(suggestionsData));
                                            }
                                            // Returning here skips the missing-view throw below.
                                            return;
                                        }
                                        missingId = R.id.pager;
                                    }
                                }
                            } else {
                                missingId = R.id.tabs;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    /**
     * Recolors the title text in a tab's custom view, choosing one of two color resources by
     * isSelected; a null tab, or a tab without a custom view, is left unchanged.
     */
    public final void setTabSelected(Tab tab, boolean isSelected) {
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabText = customView.findViewById(R.id.txtTabTitle);
            tabText.setTextColor(getColor(isSelected ? 2131099705 : 2131099707));
        }
    }
}
