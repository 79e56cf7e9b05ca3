/*
 * Builds the body of a dialog that lists exam choice options as cards, read from a JSON choice
 * group that Gson parses from the payload key "choice_group". Each card gets a title, a badge for
 * the selected option, and detail rows added through addDetailLine: availability or concept count,
 * summary, and page ranges. Available options with titled concepts also get a collapsible bullet
 * list. Its open or closed state lives in expandedStates, one flag per option index. That array is
 * saved under "route_open", restored in onCreate and kept by createBody only when its length
 * matches the option count. applyExpandState redraws one section from a flag.
 */
package com.fenlenor.android.view.dialog.catalog;

import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import format.TextFormat;

import com.fenlenor.android.R;
import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ThemePalette;

import dialog.MoroDialogFragment2;

import java.util.List;

public class ChoiceGroupDialog extends MoroDialogFragment2 {

    /**
     * Indexed by position in the options list, null entries included, so a skipped null option
     * still owns a slot and later flags stay aligned with their cards.
     */
    public boolean[] expandedStates;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored array is only provisional; createBody replaces it when the option count has
        // changed.
        if (savedInstanceState != null) expandedStates = savedInstanceState.getBooleanArray("route_open");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays null, and so unsaved, until createBody has sized it or a restore has filled it.
        if (expandedStates != null) outState.putBooleanArray("route_open", expandedStates);
    }

    @Override
    public final View createBody(LayoutInflater inflater, ViewGroup root) {
        // A missing payload, a missing key, or JSON that fails to parse all lead to a null data
        // object and an empty layout below.
        String json = payload == null ? null : payload.getString("choice_group");
        ExamBudgetResponse.ChoiceGroup data = null;
        if (json != null) {
            try {
                data = (ExamBudgetResponse.ChoiceGroup) new Gson().fromJson(json, ExamBudgetResponse.ChoiceGroup.class);
            } catch (JsonParseException e) {
                // Invalid JSON leaves the dialog without options.
                data = null;
            }
        }

        LinearLayout layout = new LinearLayout(root.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        List<ExamBudgetResponse.ChoiceOption> options = data == null ? null : data.options;
        // Without an options list the dialog shows only the empty vertical container.
        if (options == null) return layout;
        // Example: a restored array of 3 flags with 4 options now present is dropped for a fresh
        // array of 4, all collapsed; with 4 options it is kept, so open sections reopen after
        // recreation.
        if (expandedStates == null || expandedStates.length != options.size())
            expandedStates = new boolean[options.size()];

        for (int index = 0; index < options.size(); index++) {
            ExamBudgetResponse.ChoiceOption option = options.get(index);
            // The loop index still advances past a null option, which keeps expandedStates[index]
            // matched to the right card.
            if (option == null) continue;

            Context context = layout.getContext();
            ThemePalette palette = spec.getPalette();
            View card = inflater.inflate(R.layout.view_exam_choice_option, layout, false);
            // The border keeps the RGB of palette.strongColor but forces its alpha to 0x66 (102 of
            // 255, about 40%), and its width is 2dp rounded to pixels, e.g. density 2.625 gives
            // 5.25, rounded to 5 px.
            card.setBackground(AppUtils.createRoundedBackground(context,
                    Color.WHITE,
                    Math.round(2 * context.getResources().getDisplayMetrics().density),
                    (palette.strongColor & 0x00FFFFFF) | 0x66000000,
                    18));

            TextView title = card.findViewById(R.id.title);
            // A blank title falls back to the budget_free_exam string; otherwise the trimmed title
            // is shown.
            title.setText(TextFormat.hasText(option.title) ? option.title.trim() : context.getString(R.string.budget_free_exam));
            title.setTextColor(-13755505);
            ViewCompat.setAccessibilityHeading(title, true);

            TextView badge = card.findViewById(R.id.badge);
            // The badge needs both an id match with selected_option_id and a selection_status of
            // exactly "selected"; an option with a null id never shows it.
            boolean selected = option.id != null && option.id.equals(data.selected_option_id)
                    && "selected".equals(data.selection_status);
            badge.setVisibility(selected ? View.VISIBLE : View.GONE);
            badge.setTextColor(palette.shadeColor);
            badge.setBackground(AppUtils.createRoundedBackground(
                    context, palette.tintColor, 0, 0, 14));

            LinearLayout details = card.findViewById(R.id.details);
            // Exactly one of these two rows is added: "coming soon" for unavailable options,
            // otherwise the concept count, with negative counts shown as 0.
            if (!option.available)
                addDetailLine(inflater, details, context.getString(R.string.budget_choice_coming_soon));
            if (option.available)
                addDetailLine(inflater, details, context.getString(
                        R.string.budget_choice_concept_count, TextFormat.formatNumber(Math.max(0, option.concept_count))));
            // Structured ranges exist when at least one entry in the list is non-null; in that
            // case they replace the free-text summary, which is then not shown.
            boolean hasStructuredRanges = option.budget_preview != null
                    && option.budget_preview.ranges != null
                    && option.budget_preview.ranges.stream().anyMatch(range -> range != null);
            if (TextFormat.hasText(option.summary) && !hasStructuredRanges)
                addDetailLine(inflater, details, option.summary.trim());

            // With no budget preview the card gets one generic pages row and neither range rows
            // nor a concept list.
            if (option.budget_preview == null) {
                addDetailLine(inflater, details, context.getString(R.string.budget_choice_generic_pages));
            } else {
                // The "unconfirmed" note only appears on available options.
                if (!option.budget_preview.confirmed && option.available)
                    addDetailLine(inflater, details, context.getString(R.string.budget_unconfirmed_reading_options));
                if (option.budget_preview.ranges != null) {
                    for (ExamBudgetResponse.BudgetRange range : option.budget_preview.ranges) {
                        if (range == null) continue;
                        // When the book title equals the option title after trimming, the shorter
                        // same-title formats are used so the card does not repeat its own name.
                        boolean sameTitle = TextFormat.hasText(range.book_title)
                                && TextFormat.hasText(option.title)
                                && range.book_title.trim().equals(option.title.trim());
                        // Rows without a book title name the source with the budget_modal_text
                        // string instead.
                        String source = TextFormat.hasText(range.book_title)
                                ? range.book_title.trim()
                                : context.getString(R.string.budget_modal_text);
                        String line;
                        // Four cases by which page bounds are present: both, from only, to only,
                        // or neither. For example, from 12 and to 12 gives the single-page format
                        // with "12"; from 12 and to 30 gives the range format with "12" and "30".
                        if (range.page_from != null && range.page_to != null) {
                            String from = TextFormat.formatNumber(range.page_from);
                            String to = TextFormat.formatNumber(range.page_to);
                            // Equal bounds are compared by value with equals, so two separate
                            // boxed Integers holding the same number still count as one page.
                            if (range.page_from.equals(range.page_to)) {
                                line = sameTitle
                                        ? context.getString(R.string.budget_range_single_page_same_title, from)
                                        : context.getString(R.string.budget_range_single_page, source, from);
                            } else {
                                line = sameTitle
                                        ? context.getString(R.string.budget_range_same_title, from, to)
                                        : context.getString(R.string.budget_range, source, from, to);
                            }
                        } else if (range.page_from != null) {
                            String page = TextFormat.formatNumber(range.page_from);
                            line = sameTitle
                                    ? context.getString(R.string.budget_range_from_same_title, page)
                                    : context.getString(R.string.budget_range_from, source, page);
                        } else if (range.page_to != null) {
                            String page = TextFormat.formatNumber(range.page_to);
                            line = sameTitle
                                    ? context.getString(R.string.budget_range_until_same_title, page)
                                    : context.getString(R.string.budget_range_until, source, page);
                        } else if (sameTitle) {
                            // Sin páginas y mismo título: solo el texto de la fuente.
                            if (TextFormat.hasText(range.source_text))
                                addDetailLine(inflater, details, range.source_text.trim());
                            // Skips the shared source_text append below, which would otherwise add
                            // that text a second time.
                            continue;
                        } else {
                            // No page bounds and a different title: the row is just the source
                            // name, with source_text possibly appended below.
                            line = source;
                        }
                        // source_text goes into the same row on its own line rather than into a
                        // separate row.
                        if (TextFormat.hasText(range.source_text))
                            line = line + "\n" + range.source_text.trim();
                        addDetailLine(inflater, details, line);
                    }
                }
                if (option.available) {
                    // Concepts without a title are dropped. The accumulator appends into the one
                    // identity builder and returns it, and a list's stream() is sequential, so the
                    // combiner is not called. Two concepts A (limited_scope) and B give "• " + the
                    // limited-scope format of A, a newline, then "• B".
                    String concepts = option.budget_preview.concepts == null ? "" :
                            option.budget_preview.concepts.stream()
                                    .filter(concept -> concept != null && TextFormat.hasText(concept.title))
                                    .reduce(new StringBuilder(), (text, concept) -> {
                                        if (text.length() > 0) text.append('\n');
                                        String value = concept.title.trim();
                                        if (concept.limited_scope)
                                            value = context.getString(R.string.budget_limited_scope_suffix, value);
                                        return text.append("• ").append(value);
                                    }, StringBuilder::append).toString();
                    // The concept section is made visible only when at least one titled concept
                    // exists.
                    if (!concepts.isEmpty()) {
                        View conceptContainer = card.findViewById(R.id.concepts_container);
                        TextView conceptToggle = card.findViewById(R.id.concepts_toggle);
                        ImageView conceptArrow = card.findViewById(R.id.concepts_arrow);
                        TextView conceptTextView = card.findViewById(R.id.concepts);
                        conceptToggle.setTextColor(palette.shadeColor);
                        conceptTextView.setText(concepts);
                        conceptTextView.setTextColor(-11907479);
                        conceptContainer.setVisibility(View.VISIBLE);
                        // Applies the remembered flag at once so the card is drawn in its saved
                        // state.
                        applyExpandState(conceptContainer, conceptToggle, conceptArrow, conceptTextView, expandedStates[index]);
                        final int position = index;
                        // Applies the flag again after the view is attached, reading
                        // expandedStates at that moment. The arrow's rotation depends on the
                        // container's resolved layout direction. The guard skips the update if the
                        // array has since been replaced by a shorter one.
                        conceptContainer.post(new Runnable() {
                            final int optionIndex = position;
                            final View toggleContainer = conceptContainer;
                            final ImageView arrow = conceptArrow;
                            final TextView toggle = conceptToggle;
                            final TextView text = conceptTextView;
                            @Override
                            public void run() {
                                if (expandedStates == null || optionIndex >= expandedStates.length) return;
                                applyExpandState(toggleContainer, toggle, arrow, text, expandedStates[optionIndex]);
                            }
                        });
                        conceptContainer.setOnClickListener(new View.OnClickListener() {
                            final int optionIndex = position;
                            final View toggleContainer = conceptContainer;
                            final ImageView arrow = conceptArrow;
                            final TextView toggle = conceptToggle;
                            final TextView text = conceptTextView;
                            @Override
                            public void onClick(View clicked) {
                                // Writes into the same array that onSaveInstanceState stores, so a
                                // toggled section stays open or closed across recreation.
                                boolean expanded = !expandedStates[optionIndex];
                                expandedStates[optionIndex] = expanded;
                                applyExpandState(toggleContainer, toggle, arrow, text, expanded);
                            }
                        });
                    }
                }
            }
            layout.addView(card);
        }
        return layout;
    }

    /**
     * Sets the toggle label to hide or show, shows the concept text only when expanded, and turns
     * the arrow 90 degrees when expanded (-90 in right-to-left layouts) or back to 0. It then
     * copies the label into the container's content description so accessibility services read the
     * current action.
     */
    public static void applyExpandState(View container,
                                        TextView title,
                                        ImageView arrow,
                                        TextView text,
                                        boolean expanded) {
        title.setText(expanded ? R.string.budget_hide_routes : R.string.budget_show_routes);
        text.setVisibility(expanded ? View.VISIBLE : View.GONE);
        boolean rtl = container.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        arrow.setRotation(expanded ? (rtl ? -90 : 90) : 0);
        container.setContentDescription(title.getText());
    }

    /**
     * Inflates one detail row against the details container for its layout params without
     * attaching it, then appends it, so rows appear in call order.
     */
    public static void addDetailLine(LayoutInflater inflater,
                                     LinearLayout details,
                                     String text) {
        TextView row = (TextView) inflater.inflate(R.layout.item_exam_budget_detail, details, false);
        row.setText(text);
        row.setTextColor(-11907479);
        details.addView(row);
    }
}
