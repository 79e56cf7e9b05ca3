/*
 * Turns a click on a profile screen control into one of several navigation actions. The integer
 * code passed at construction picks the action, so one class serves several buttons that share a
 * ProfileFragment.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.view.activity.DiscoverPeopleActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ActionClickListener(ProfileFragment profileFragment, int i) {
        this.action = i;
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View v) {
        // Code 0 closes the host activity, codes 1 and 3 open the people-discovery screen, code 2
        // swaps in a readiness fragment, and code 4 opens the exam budget screen. Any other code
        // forwards the tap as a click on the profile's action button.
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().finish();
                return;
            case 1:
                Fragment fragment = this.fragment;
                fragment.startActivity(new Intent(fragment.requireContext(), DiscoverPeopleActivity.class));
                return;
            case 2:
                Fragment fragment2 = this.fragment;
                // getActivity may return null or a different host. The instanceof test rejects
                // both cases, and the click then does nothing.
                if (fragment2.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment2.getActivity()).showFragment(new ReadinessFragment(), true);
                    return;
                }
                return;
            case 3:
                Fragment fragment3 = this.fragment;
                fragment3.startActivity(new Intent(fragment3.requireContext(), DiscoverPeopleActivity.class));
                return;
            case 4:
                Fragment fragment4 = this.fragment;
                fragment4.startActivity(new Intent(fragment4.requireContext(), ExamBudgetActivity.class));
                return;
            default:
                this.fragment.binding.actionButton.performClick();
                return;
        }
    }
}
