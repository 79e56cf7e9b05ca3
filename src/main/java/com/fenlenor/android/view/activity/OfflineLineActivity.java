/*
 * Sets up a screen with a styled button and a message text. onCreate checks five child views and
 * keeps three of them in an ApiCallWrapper binding. It then styles and wires the button, hands a
 * DbTask to the OfflineRepository executor with a ControllerRef handler, and observes
 * MyApp.toggleGate for this activity's lifecycle. toPersianDigits is a standalone helper for
 * display digits, and onDestroy drops the binding.
 */
package com.fenlenor.android.view.activity;

import app.handlers.ClickHandler2;
import app.handlers.ControllerRef;
import app.handlers.ObserverDispatcher;

import common.ApiCallWrapper;

import db.DbTask;

import views.ViewFinder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.MyApp;

import info.hoang8f.widget.FButton;

public class OfflineLineActivity extends BaseScreenActivity {

    public static final int DEFAULT_VALUE = 0;
    public ApiCallWrapper binding;

    /**
     * Replaces each ASCII digit with its Persian counterpart and leaves other characters alone;
     * for example, 105 becomes "۱۰۵" and -7 becomes "-۷".
     */
    public static String toPersianDigits(int value) {
        return String.valueOf(value)
                .replace('0','۰').replace('1','۱').replace('2','۲')
                .replace('3','۳').replace('4','۴').replace('5','۵')
                .replace('6','۶').replace('7','۷').replace('8','۸')
                .replace('9','۹');
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558442, null, false);
        // Holds the id of the view being checked, so a null lookup falls through to the throw
        // naming that view.
        int missingId = 2131361952;
        FButton button = (FButton) ViewFinder.findChildViewById(view, 2131361952);
        if (button != null) {
            missingId = 2131362207;
            // This view and the two other unkept TextViews are only checked for presence.
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362207) != null) {
                missingId = 2131362852;
                if ((TextView) ViewFinder.findChildViewById(view, 2131362852) != null) {
                    missingId = 2131362957;
                    TextView messageText = (TextView) ViewFinder.findChildViewById(view, 2131362957);
                    if (messageText != null) {
                        missingId = 2131362983;
                        if ((TextView) ViewFinder.findChildViewById(view, 2131362983) != null) {
                            RelativeLayout rootLayout = (RelativeLayout) view;
                            // The binding keeps only the root, the button and the message text.
                            binding = new ApiCallWrapper(rootLayout, button, messageText);
                            setContentView(rootLayout);
                            AppUtils.setSystemBarAppearance(this, true);
                            OfflineRepository offlineRepository = new OfflineRepository(this);
                            AppUtils.styleDemiBoldButtonSecondary((FButton) binding.button, this);
                            ((FButton) binding.button).setOnClickListener(new ClickHandler2(3, this));
                            ControllerRef handler = new ControllerRef(1, this);
                            DbTask task = new DbTask(offlineRepository, 1, handler);
                            // The task goes to the repository's executor instead of running inline
                            // in onCreate.
                            offlineRepository.executor.execute(task);
                            // The observer is bound to this activity's lifecycle, and LiveData
                            // removes it when the activity is destroyed.
                            MyApp.toggleGate.observe(this, new ObserverDispatcher(1, this));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the binding drops its view references once the activity is destroyed, so any
        // later use of binding must expect null.
        binding = null;
    }
}
