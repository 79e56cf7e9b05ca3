/*
 * Routes clicks on the readiness screen to the owner fragment, using an integer fixed at
 * construction to choose the action. Action 0 reloads readiness. Actions 2 and 3 both request a
 * study session. Any other value except 1 sends the user home. Action 1 builds and shows an
 * evidence dialog from the fragment's current path readiness: it derives a date line from the last
 * evidence timestamp, chooses the title and body by whether readiness counts as clean, adds fact
 * rows from evidence or component counts, adds notes and a confirm action, and adds an exam budget
 * action when the personal budget is marked incomplete.
 */
package app.home;

import android.content.Context;
import android.view.View;

import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.util.NumberFormatter;
import com.fenlenor.android.util.TimeFormatter;
import com.fenlenor.android.view.dialog.catalog.ReadinessMessages;

import dialog.DialogSpec;
import app.events.EventBus;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Read on every click and never reassigned, so one listener instance always performs the same
     * action.
     */
    public final int action;
    public final ReadinessFragment owner;

    public ActionClickListener2(ReadinessFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ReadinessFragment fragment = this.owner;
        switch (this.action) {
            case 0:
                fragment.loadReadiness();
                break;
            case 1:
                // The dialog is built only while the fragment is attached and its view binding
                // exists, because it needs a context and the fragment to show from; otherwise this
                // click does nothing.
                if (fragment.isAdded() && fragment.binding != null) {
                    LearningPathModels.Path path = fragment.path;
                    // Each link of path, readiness and evidence may be null, and the checks pass
                    // the null along so evidence ends up null instead of throwing.
                    LearningPathModels.Readiness readiness = path != null ? path.readiness : null;
                    ExamBudgetResponse.ReadinessEvidence evidence = readiness != null ? readiness.evidence : null;
                    Pattern pattern = NumberFormatter.PATTERN;
                    // Set only when both readiness and its evidence exist; when it is null, the
                    // date line below stays null too.
                    String lastEvidenceAt = readiness != null && readiness.evidence != null ? NumberFormatter.normalize(readiness.evidence.last_evidence_at) : null;
                    long currentTimeMillis = System.currentTimeMillis();
                    String normalized = NumberFormatter.normalize(lastEvidenceAt);
                    String recentLabel = "";
                    if (normalized != null) {
                        // The pattern depends on the text: text containing a dot is parsed with
                        // milliseconds before the offset, and text without one as whole seconds
                        // plus offset.
                        SimpleDateFormat parser = new SimpleDateFormat(normalized.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
                        // Strict parsing rejects out-of-range fields instead of rolling them over
                        // into the next unit.
                        parser.setLenient(false);
                        // The ParsePosition overload returns null on failure instead of throwing,
                        // so an unparseable timestamp just leaves the relative label empty.
                        Date parsed = parser.parse(normalized, new ParsePosition(0));
                        // A relative label is added only for instants at or before now, so a
                        // timestamp in the future shows its formatted date alone.
                        if (parsed != null && parsed.getTime() <= currentTimeMillis) {
                            recentLabel = TimeFormatter.relativeLabel(lastEvidenceAt);
                        }
                    }
                    // The date line is the formatted date, followed by a middle-dot separator and
                    // the relative label when one was produced.
                    String evidenceDate = lastEvidenceAt != null ? NumberFormatter.clean(new StringBuilder().append(TimeFormatter.formatDate(lastEvidenceAt)).append(!recentLabel.isEmpty() ? " \u00b7 " + recentLabel : "").toString()) : null;
                    Context context = fragment.requireContext();
                    boolean isClean = NumberFormatter.isClean(readiness);
                    LearningPathModels.Components components = readiness != null ? readiness.components : null;
                    // A copy of isClean that selects both the title and the body resource below.
                    boolean refresh = isClean;
                    DialogBuilder builder = EventBus.create(context, "readiness_evidence");
                    DialogSpec spec = (DialogSpec) builder.state;
                    spec.palette = "blue";

                    builder.setTitleRes(refresh ? 2131951936 : 2131951937);

                    int messageRes;
                    // 1 is a clean readiness figure, 2 one still being refreshed.
                    switch (refresh ? 1 : 2) {
                        case 1:
                            messageRes = 2131951925;
                            break;
                        case 2:
                            messageRes = 2131951927;
                            break;
                        case 3:
                            messageRes = 2131951926;
                            break;
                        default:
                            messageRes = 2131951928;
                            break;
                    }

                    builder.setBodyRes(messageRes);

                    // These two flags decide which coverage row appears: evidence takes
                    // precedence, and component coverage is used only when there is no evidence
                    // object at all.
                    boolean hasEvidence = NumberFormatter.hasEvidence(evidence);
                    boolean hasComponents = NumberFormatter.hasComponents(components);
                    if (hasEvidence) {
                        builder.addFact(context.getString(2131951918),
                                context.getString(2131951935,
                                        ReadinessMessages.formatCount(evidence.assessed_concepts),
                                        ReadinessMessages.formatCount(evidence.required_concepts)));
                        builder.addFact(context.getString(2131951924),
                                ReadinessMessages.formatCount(evidence.unassessed_concepts));
                        // The limited-scope row appears only for a positive count; a null or zero
                        // count leaves it out.
                        if (evidence.limited_scope_concepts != null && evidence.limited_scope_concepts > 0) {
                            builder.addFact(context.getString(2131951922),
                                    ReadinessMessages.formatCount(evidence.limited_scope_concepts));
                        }
                    } else if (evidence == null && hasComponents) {
                        // If an evidence object exists but does not count as having evidence,
                        // neither coverage row is added.
                        builder.addFact(context.getString(2131951919),
                                context.getString(2131951935,
                                        ReadinessMessages.formatCount(components.covered_count),
                                        ReadinessMessages.formatCount(components.required_count)));
                    }
                    String dateValue = evidenceDate;
                    // When the date line is blank or absent but an evidence object exists, the
                    // date fact still appears, with a fallback string as its value.
                    if (DialogSpec.isNotBlank(dateValue)) {
                        builder.addFact(context.getString(2131951921), dateValue.trim());
                    } else if (evidence != null) {
                        builder.addFact(context.getString(2131951921), context.getString(2131951929));
                    }
                    // The third argument repeats the condition under which a coverage row was
                    // added above.
                    ArrayList<Integer> actions = (ArrayList<Integer>) ReadinessMessages.buildReadinessMessageIds(evidence, hasEvidence, hasEvidence || (evidence == null && hasComponents), true);
                    // Each returned id is added as a note, in list order.
                    for (Integer actionCode : actions) {
                        builder.addNote(actionCode);
                    }
                    builder.addPrimaryAction(2131951942, "got_it");
                    // Only an explicit false adds the exam budget action; a null flag is treated
                    // like true.
                    if (evidence != null && Boolean.FALSE.equals(evidence.personal_budget_complete)) {
                        spec.addAction(3, DialogBuilder.toStringOrNull(((Context) builder.context).getString(2131951930)), "open_exam_budget");
                    }
                    spec.dismiss = 1;
                    builder.showFromFragment(fragment);
                    break;
                }
                // Reached when action 1 finds the fragment detached or without a binding.
                break;
            case 2:
                fragment.requestStudySession();
                break;
            // Actions 2 and 3 behave identically.
            case 3:
                fragment.requestStudySession();
                break;
            default:
                fragment.goHome();
                break;
        }
    }
}
