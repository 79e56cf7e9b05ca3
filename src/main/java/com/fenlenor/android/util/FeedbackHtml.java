/*
 * Builds the HTML shown after an answer by joining inline-styled div cards, and passes every piece
 * of dynamic text through escapeHtml. buildFeedbackHtml picks the cards from the diagnosis. A
 * correct answer gets one green card. A wrong answer gets the chosen-option card, the
 * correct-answer note and the misconception card. A missing diagnosis gets the note and the
 * misconception card. The worked-solution list and the retry hint come after all three. Option
 * letters inside any text are rewritten by replaceOptionRefs into numbered labels, where the
 * options array holds the option keys and the position of a key gives its number.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.Diagnosis;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.WorkedSolution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the HTML feedback card shown after a quiz attempt: the correct-answer
 * explanation, a diagnosis of the student's chosen option, the misconception with its
 * repair strategy, and, when a worked solution is present, a numbered step-by-step
 * solution.
 */
public abstract class FeedbackHtml {
    /**
     * Group "prefix" is the option-word stem with optional endings. Group "run" is one or more
     * option letters, Latin a-d in either case or one of four other letter tokens, each bare or in
     * parentheses and not followed by another letter. They are joined by one of two word
     * separators, the Arabic comma U+060C or an ASCII comma.
     */
    public static final Pattern optionRefPattern = Pattern.compile("(?<prefix>\u06af\u0632\u06cc\u0646(?:\u0647|\u06c0)\u0654?(?:\u200c?\u0647\u0627[\u06cc\u064a]?|\u200c?[\u06cc\u064a])?)(?<run>\\s*(?:\\(\\s*(?:[a-dA-D]|\u0627\u0644\u0641|\u0628|\u062c|\u062f)\\s*\\)|(?:[a-dA-D]|\u0627\u0644\u0641|\u0628|\u062c|\u062f))(?!\\p{L})(?:\\s*(?:\u0648|\u06cc\u0627|\u060c|,)\\s*(?:\\(\\s*(?:[a-dA-D]|\u0627\u0644\u0641|\u0628|\u062c|\u062f)\\s*\\)|(?:[a-dA-D]|\u0627\u0644\u0641|\u0628|\u062c|\u062f))(?!\\p{L}))*)");
    /**
     * Matches one letter inside a "run": group 1 is set for a parenthesized letter and group 2 for
     * a bare one, and only one of the two is non-null per match.
     */
    public static final Pattern optionLetterPattern = Pattern.compile("\\(\\s*((?:[a-dA-D]|\u0627\u0644\u0641|\u0628|\u062c|\u062f))\\s*\\)|((?:[a-dA-D]|\u0627\u0644\u0641|\u0628|\u062c|\u062f))(?!\\p{L})");

    /**
     * Any text argument may be null. Null or blank pieces simply drop the card or section that
     * would show them, so the result is never null.
     */
    public static String buildFeedbackHtml(Diagnosis diagnosis, String[] options, String correctExplanation, String targetMisconceptionName, WorkedSolution solution, String misconceptionAfterHint) {
        // Without a diagnosis correctKey stays null, so the final answer below can never be shown
        // as a numbered option label.
        String correctKey = diagnosis != null ? diagnosis.correct_option_key : null;
        String solutionSection = "";
        // The solution section is built only when there is at least one step. A list whose steps
        // are all skipped still renders its heading and an empty list.
        if (solution != null && solution.steps != null && !solution.steps.isEmpty()) {
            StringBuilder work = new StringBuilder("<div style=\"border-radius:18px;padding:16px;margin-bottom:12px;background:#FFFFFF;border:1px solid #E7E6F0\">");
            work.append(buildHeading("#282143", "\u062d\u0644 \u06af\u0627\u0645\u200c\u0628\u0647\u200c\u06af\u0627\u0645"));
            work.append("<ol style=\"margin:6px 0 0;padding-right:20px\">");
            for (WorkedSolution.Step step : solution.steps) {
                // Skipped steps are never appended, so the list numbering counts only the rendered
                // steps, and a step's value is dropped when its description is blank.
                if (step == null || !hasText(step.does)) {
                    continue;
                }
                work.append("<li style=\"margin-bottom:6px;color:#282143;font-size:14px;line-height:28px\">")
                        .append(escapeHtml(replaceOptionRefs(step.does.trim(), options)));
                if (hasText(step.value)) {
                    // The value goes in its own box prefixed by a left arrow, and overflow-wrap
                    // lets long formulas break anywhere instead of widening the card.
                    work.append("<div class=\"solution-step-value\" style=\"margin-top:4px;padding:4px 8px;border-radius:6px;background:#F4F3FA;color:#6E7191;font-size:13px;white-space:normal;overflow-wrap:anywhere\">")
                            .append("\u2190 ")
                            .append(escapeHtml(replaceOptionRefs(step.value.trim(), options)))
                            .append("</div>");
                }
                work.append("</li>");
            }
            work.append("</ol>");
            if (hasText(solution.final_answer)) {
                String fa = solution.final_answer.trim();
                // faKey is the option element as stored, so optionLabel below will find it by
                // exact equality.
                String faKey = findMatchingOption(fa, options);
                // The numbered label is used only when the final answer names the correct option.
                // For example, with options {"a","b","c","d"}, final answer "b" and correct key
                // "b", index 1 gives the option word plus digit 2. If the correct key were "c",
                // the label would stay empty.
                String faLabel = (faKey != null && correctKey != null && faKey.equalsIgnoreCase(correctKey.trim()))
                        ? optionLabel(faKey, options)
                        : "";
                // The fallback shows the answer text itself, with any option references in it
                // rewritten.
                if (faLabel.isEmpty()) {
                    faLabel = replaceOptionRefs(fa, options);
                }
                work.append("<p style=\"margin:8px 0 0;color:#6E7191;font-size:13px\">")
                        .append("\u067e\u0627\u0633\u062e \u0646\u0647\u0627\u06cc\u06cc: <span style=\"color:#282143;font-weight:bold\">")
                        .append(escapeHtml(faLabel))
                        .append("</span></p>");
            }
            work.append("</div>");
            solutionSection = work.toString();
        }
        // Optional retry hint, shown only when it has text after option references are localized.
        String hint = replaceOptionRefs(misconceptionAfterHint, options);
        String hintCard = !hasText(hint) ? "" : "<div style=\"border-radius:18px;padding:16px;margin-bottom:12px;background:#FFF8EC;border:1px solid #F2E2C4\">" + buildHeading("#C08519", "\u062f\u0641\u0639\u0647\u0654 \u0628\u0639\u062f \u0633\u0631\u06cc\u0639\u200c\u062a\u0631") + buildBody(hint) + "</div>";
        // The answer cards come first; the worked solution and the retry hint follow them.
        String tail = solutionSection + hintCard;
        // Without a diagnosis there is no selected option to explain, so only the note card and a
        // misconception card built from the target name are shown.
        if (diagnosis == null) {
            String correctLabel = optionLabel(null, options);
            String explanation = replaceOptionRefs(correctExplanation, options);
            return buildNoteCard("\u067e\u0627\u0633\u062e \u0635\u062d\u06cc\u062d: " + correctLabel, explanation)
                    + buildMisconceptionCard(null, targetMisconceptionName)
                    + tail;
        }
        String correctLabel = optionLabel(diagnosis.correct_option_key, options);
        String selectedLabel = optionLabel(diagnosis.selected_option_key, options);
        // The explanation comes from the diagnosis when it has text, otherwise from
        // correctExplanation, otherwise "". This keeps it non-null for the cards.
        String conceptExplanation = replaceOptionRefs(hasText(diagnosis.explanation) ? diagnosis.explanation : correctExplanation == null ? "" : correctExplanation, options);
        // A correct answer gets neither the wrong-answer card nor the misconception card.
        if (diagnosis.is_correct) {
            return buildCorrectCard("\u062f\u0631\u0633\u062a \u0632\u062f\u06cc! " + correctLabel, conceptExplanation)
                    + tail;
        }
        // The wrong-answer card is empty when selected_explanation is blank, and then the note
        // card comes first.
        return buildWrongAnswerCard(selectedLabel, replaceOptionRefs(diagnosis.selected_explanation, options))
                + buildNoteCard("\u067e\u0627\u0633\u062e \u062f\u0631\u0633\u062a: " + correctLabel, conceptExplanation)
                + buildMisconceptionCard(diagnosis.misconception, targetMisconceptionName)
                + tail;
    }

    /**
     * Returns "" when the body is blank, even if the title has text. correctStyle chooses a white
     * rounded box, and otherwise a plain padded block with no background.
     */
    public static String buildCard(String title, String body, boolean correctStyle) {
        if (!hasText(body)) {
            return "";
        }
        String content = buildHeading("#6E7191", title) + buildBody(body);
        if (correctStyle) {
            return "<div style=\"background:#FFFFFF;border-radius:12px;padding:12px;margin-bottom:10px\">" + content + "</div>";
        }
        return "<div style=\"padding:2px 2px 10px\">" + content + "</div>";
    }

    /**
     * text.trim() needs a non-null argument, and every caller checks hasText first.
     */
    public static String buildBody(String text) {
        return "<div style=\"color:#282143;font-size:15px;line-height:1.95;text-align:start;overflow-wrap:anywhere\">" + escapeHtml(text.trim()) + "</div>";
    }

    /**
     * color is inserted as-is into the style attribute, so callers pass literal CSS colors. Only
     * text is escaped.
     */
    public static String buildHeading(String color, String text) {
        return "<div style=\"color:" + color + ";font-size:13px;line-height:1.8;margin-bottom:6px\">" + escapeHtml(text) + "</div>";
    }

    private static String escapeHtml(String text) {
        // String.valueOf turns null into the four characters "null" rather than throwing.
        String value = String.valueOf(text);
        // Escaping the five characters keeps text from opening tags or entities and from ending a
        // single- or double-quoted attribute value.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '<' -> out.append("&lt;");
                case '>' -> out.append("&gt;");
                case '&' -> out.append("&amp;");
                case '"' -> out.append("&quot;");
                case '\'' -> out.append("&#39;");
                default -> out.append(ch);
            }
        }
        return out.toString();
    }

    public static String buildWrongAnswerCard(String selectedLabel, String selectedExplanation) {
        if (!hasText(selectedExplanation)) {
            return "";
        }
        // The title names the chosen option only when a label was found. optionLabel returns ""
        // for a key that is not in the options, and that picks the generic title.
        String title = hasText(selectedLabel)
                ? "\u0686\u0631\u0627 " + selectedLabel + " \u06a9\u0647 \u0632\u062f\u06cc \u062c\u0648\u0627\u0628 \u0646\u06cc\u0633\u062a"
                : "\u0686\u0631\u0627 \u067e\u0627\u0633\u062e\u06cc \u06a9\u0647 \u0632\u062f\u06cc \u062c\u0648\u0627\u0628 \u0646\u06cc\u0633\u062a";
        return "<div style=\"border-radius:18px;padding:16px;margin-bottom:12px;background:#FFF2F6;border:1px solid #FBD9E3\">" + buildHeading("#F85586", title) + buildBody(selectedExplanation) + "</div>";
    }

    /**
     * Unlike buildNoteCard, this card has no bottom margin. The title is always shown and the body
     * only when it has text.
     */
    public static String buildCorrectCard(String title, String explanation) {
        return "<div style=\"border-radius:18px;padding:16px;background:#F2FBF9;border:1px solid #CCEBE6\">" + buildHeading("#159E91", title) + (hasText(explanation) ? buildBody(explanation) : "") + "</div>";
    }

    /**
     * Only ASCII digits are mapped, to U+06F0..U+06F9, so a minus sign is kept. For example, 12
     * becomes U+06F1 U+06F2.
     */
    public static String toPersianDigits(int value) {
        char[] digits = {'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
        StringBuilder builder = new StringBuilder();
        for (char ch : String.valueOf(value).toCharArray()) {
            if (ch >= '0' && ch <= '9') {
                ch = digits[ch - '0'];
            }
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * Returns the first option whose trimmed text equals the trimmed value ignoring case, as
     * stored in the array, or null.
     */
    public static String findMatchingOption(String value, String[] options) {
        if (value == null || options == null) {
            return null;
        }
        String trimmed = value.trim();
        // The four non-Latin letter tokens are mapped to a-d so they can match Latin option keys.
        // Any other value is compared as it is.
        trimmed = switch (trimmed) {
            case "\u0627\u0644\u0641" -> "a";
            case "\u0628" -> "b";
            case "\u062c" -> "c";
            case "\u062f" -> "d";
            default -> trimmed;
        };
        for (String option : options) {
            if (option != null && option.trim().equalsIgnoreCase(trimmed)) {
                return option;
            }
        }
        return null;
    }

    /** A localized label for the option equal to {@code selectedKey}, e.g. "گزینهٔ ۲",
     *  or empty when it is not among the options. */
    public static String optionLabel(String selectedKey, String[] options) {
        // Matching uses exact, case-sensitive equality and takes the first index. The label number
        // is that index plus one.
        int index = -1;
        if (selectedKey != null && options != null) {
            for (int i = 0; i < options.length; i++) {
                if (selectedKey.equals(options[i])) { index = i; break; }
            }
        }
        return index < 0 ? "" : "\u06af\u0632\u06cc\u0646\u0647\u0654 " + toPersianDigits(index + 1);
    }

    public static String buildMisconceptionCard(Diagnosis.Misconception misconception, String targetMisconceptionName) {
        // The diagnosed misconception's name wins over the target name. With neither, the whole
        // card is omitted.
        String title = null;
        if (misconception != null && hasText(misconception.name)) {
            title = misconception.name.trim();
        } else if (hasText(targetMisconceptionName)) {
            title = targetMisconceptionName.trim();
        }
        if (title == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("<div style=\"border-radius:18px;padding:16px;background:#FFF8EC;border:1px solid #F2E2C4\">");
        builder.append(buildHeading("#C08519", "\u0631\u06cc\u0634\u0647\u0654 \u0627\u06cc\u0646 \u0627\u0634\u062a\u0628\u0627\u0647: " + title));
        // Description and repair strategy come only from the diagnosed misconception, so a card
        // titled from the target name alone shows just its heading.
        if (misconception != null && hasText(misconception.description)) {
            builder.append(buildBody(misconception.description));
        }
        if (misconception != null && hasText(misconception.repair_strategy)) {
            builder.append("<div style=\"margin-top:12px;background:#FFFFFF;border-radius:12px;padding:12px\">");
            builder.append(buildHeading("#282143", "\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646\u06a9\u0647 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u06a9\u0631\u0627\u0631 \u0646\u0634\u0648\u062f"));
            builder.append(buildBody(misconception.repair_strategy));
            builder.append("</div>");
        }
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * Whitespace-only strings count as empty. trim removes only characters up to U+0020.
     */
    public static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** Rewrites option references such as "گزینه (الف)" into numbered labels; a reference
     *  with a letter that matches no option is left unchanged. */
    public static String replaceOptionRefs(String text, String[] options) {
        // Null text or null options, and text without the option-word stem, are returned unchanged
        // without running the regex.
        if (text == null || options == null || !text.contains("\u06af\u0632\u06cc\u0646")) {
            return text;
        }
        Matcher matcher = optionRefPattern.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // Each reference is rebuilt letter by letter. Separators and spaces between letters
            // are copied through by appendReplacement and appendTail.
            Matcher letterMatcher = optionLetterPattern.matcher(matcher.group("run"));
            StringBuffer letters = new StringBuffer();
            // If any letter has no matching option, the loop stops and the whole reference is kept
            // exactly as written. The partly built letters buffer is then discarded.
            boolean allResolved = true;
            while (letterMatcher.find()) {
                // A parenthesized letter sets group 1 and a bare letter sets group 2. Either way
                // only the letter itself is looked up.
                String letter = letterMatcher.group(1) != null ? letterMatcher.group(1) : letterMatcher.group(2);
                String option = findMatchingOption(letter, options);
                // The index is found again by equality with the stored option, and it gives the
                // number in the label.
                int index = -1;
                if (option != null) {
                    for (int i = 0; i < options.length; i++) {
                        if (option.equals(options[i])) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index < 0) {
                    allResolved = false;
                    break;
                }
                // The whole letter match, including any parentheses, becomes the digit. For
                // example, with options {"a","b","c","d"}, the run " (b) , c" becomes " U+06F2 ,
                // U+06F3".
                letterMatcher.appendReplacement(letters, Matcher.quoteReplacement(toPersianDigits(index + 1)));
            }
            String replacement = matcher.group();
            if (allResolved) {
                // appendTail copies whatever follows the last letter in the run.
                letterMatcher.appendTail(letters);
                String optionWord = matcher.group("prefix");
                // An option word containing U+0647 U+0627 is kept as written. Any other form is
                // replaced by the fixed singular option word used in optionLabel.
                replacement = (optionWord.contains("\u0647\u0627") ? optionWord : "\u06af\u0632\u06cc\u0646\u0647\u0654") + letters;
            }
            // quoteReplacement is needed because an unresolved reference is copied back verbatim,
            // and a $ or \ in it would otherwise be read as group syntax.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /** Builds the misconception-repair card: intro, title, the confront, contrast and
     *  correction sections, and the re-probe note. Empty when there is no repair. */
    public static String buildRepairCard(StudyModels.Repair repair) {
        // A non-null repair whose fields are all blank still returns the empty outer box.
        if (repair == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("<div style=\"border-radius:18px;padding:18px;margin-bottom:18px;background:#F5F2FF;border:1px solid #DDD5FA\">");
        if (hasText(repair.intro)) {
            // The intro is shown in the small heading style, above the larger bold title.
            builder.append(buildHeading("#6B4EE6", repair.intro));
        }
        if (hasText(repair.title)) {
            builder.append("<div style=\"font-size:18px;font-weight:bold;color:#282143;line-height:1.8;margin-bottom:14px\">")
                    .append(escapeHtml(repair.title.trim()))
                    .append("</div>");
        }
        // Confront the old belief, contrast it, then state the correct rule.
        builder.append(buildCard("\u0641\u0631\u0636\u06cc \u06a9\u0647 \u062a\u0627 \u062d\u0627\u0644\u0627 \u062f\u0627\u0634\u062a\u06cc", repair.confront, true));
        // Each of the three sections is dropped by buildCard when its text is blank. The contrast
        // section uses the plain style, between two boxed ones.
        builder.append(buildCard("\u06a9\u062c\u0627 \u0627\u0632 \u0622\u0628 \u062f\u0631\u0646\u0645\u06cc\u200c\u0622\u06cc\u062f", repair.contrast, false));
        builder.append(buildCard("\u0642\u0627\u0639\u062f\u0647\u0654 \u062f\u0631\u0633\u062a", repair.correction, true));
        // re_probe may be null, and only its note is rendered.
        if (repair.re_probe != null && hasText(repair.re_probe.note)) {
            builder.append("<div style=\"margin-top:14px;color:#6E7191;font-size:13px;line-height:1.9\">")
                    .append(escapeHtml(repair.re_probe.note.trim()))
                    .append("</div>");
        }
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * Styled like buildCorrectCard but with a bottom margin, since other cards follow it.
     */
    public static String buildNoteCard(String title, String body) {
        return "<div style=\"border-radius:18px;padding:16px;margin-bottom:12px;background:#F2FBF9;border:1px solid #CCEBE6\">" + buildHeading("#159E91", title) + (hasText(body) ? buildBody(body) : "") + "</div>";
    }
}
