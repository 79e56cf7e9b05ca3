/*
 * A single click listener for several league screen buttons, with the action chosen by kind. Kind
 * 0 reloads the leaderboard. Kind 1 and the default kind swap MainActivity to the home or settings
 * fragment. Kind 2 builds and shows the "league_score_help" dialog. Kind 3 opens the exam budget
 * screen. Kind 4 reports a join click with the membership source and exam ids, then opens
 * ExamActivity with mode "study".
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.MainActivity;
import dialog.DialogSpec;
import com.fenlenor.android.util.NumberFormatter;
import app.events.EventBus;

public final class ExamClickListener implements View.OnClickListener {
    public final int kind;
    public final LeagueFragment fragment;

    public ExamClickListener(LeagueFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.loadLeaderboard(false);
                return;
            case 1: {
                Fragment frag = fragment;
                // getActivity returns null when the fragment is detached, which also fails
                // instanceof, so the click then does nothing.
                if (frag.getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) frag.getActivity();
                    activity.showFragment(new HomeFragment(), false);
                }
                return;
            }
            case 2: {
                Fragment frag = fragment;
                Context ctx = frag.requireContext();
                // 10 and 5 are formatted with NumberFormatter before being inserted into the
                // string resources' placeholders.
                String formulaText = ctx.getString(2131951967, NumberFormatter.format(10));
                String firstParagraph = ctx.getString(2131951967, NumberFormatter.format(10));
                String secondParagraph = ctx.getString(2131951968, NumberFormatter.format(5));
                DialogBuilder dialog = EventBus.createHelpDialog(ctx, "league_score_help");
                // dialog.state is cast to DialogSpec so that palette, icon and dismiss can be set
                // directly, alongside the builder calls.
                DialogSpec spec = (DialogSpec) dialog.state;
                spec.palette = "orange";
                spec.icon = 2131231059;
                dialog.setTitleRes(2131951962);
                dialog.setBodyRes(2131951961);
                // Facts are added as label and value pairs and notes follow, each in the order the
                // dialog receives them.
                dialog.addFact(ctx.getString(2131951959), formulaText);
                dialog.addFact(ctx.getString(2131951960), ctx.getString(2131951963));
                dialog.addFact(ctx.getString(2131951957), firstParagraph);
                dialog.addFact(ctx.getString(2131951958), secondParagraph);
                dialog.addNote(2131951964);
                dialog.addNote(2131951966);
                dialog.addNote(2131951965);
                dialog.addPrimaryAction(2131951942, "got_it");
                // dismiss is set after the action is added and before showFromFragment, so the
                // shown dialog uses it.
                spec.dismiss = 1;
                dialog.showFromFragment(frag);
                return;
            }
            case 3: {
                Fragment frag = fragment;
                frag.startActivity(new Intent(frag.requireContext(), ExamBudgetActivity.class));
                return;
            }
            case 4: {
                LeagueFragment frag = fragment;
                // The array alternates keys and values: three pairs in all.
                Object[] params = new Object[]{
                        "source", frag.membershipSource, "exam_id", frag.examId,
                        "exam_window_id", frag.examWindowId};
                Telemetry.reportEvent("league_join_cta_clicked", Telemetry.mapOf(params));
                Intent intent = new Intent(frag.requireContext(), ExamActivity.class);
                intent.putExtra("mode", "study");
                frag.startActivity(intent);
                return;
            }
            default: {
                Fragment frag = fragment;
                if (frag.getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) frag.getActivity();
                    activity.showFragment(new SettingsFragment(), false);
                }
                return;
            }
        }
    }
}
