/*
 * Wraps the outcome of one practice call in an immutable value: a state and, where present, the
 * checked session, the answer result and a server error code. The session and answer factories
 * check the decoded payload and turn any malformed shape into a SERVER failure through http(502,
 * null), so a broken reply is never mistaken for an empty session. http maps an HTTP status and
 * error code onto the failure states. isFailure, canRetry, heartsRefused and message then read
 * that state back for the caller. The static helpers questionIndex, answerRecorded and
 * alreadyRecorded inspect a session or answer without building a result.
 */
package com.fenlenor.android.model;

import java.util.HashSet;

/**
 * Typed outcome of a practice request. Transport and server failures stay distinct from a
 * legal empty result.
 */
public final class PracticeRequestResult {
    /**
     * isFailure counts READY, EMPTY and COMPLETED as successes and every other state as a failure.
     */
    public enum State { READY, EMPTY, COMPLETED, NETWORK, SERVER, AUTHENTICATION, NOT_FOUND, REQUEST }

    public final State state;
    public final PracticeModels.Session session;
    public final PracticeModels.AnswerResult answer;
    /**
     * Error code passed to http; null for every success result and for network().
     */
    public final String code;

    private PracticeRequestResult(State state, PracticeModels.Session session,
                                  PracticeModels.AnswerResult answer, String code) {
        this.state = state; this.session = session; this.answer = answer; this.code = code;
    }

    /**
     * Checks run in this order: session id and counters, then each question id, then the current
     * index, and only for READY sessions the options. Example: with 3 questions, status "active",
     * current_index 3 and 2 correct plus 1 wrong, the index is out of range but equals the size
     * and 3 >= 3, so the result is COMPLETED. The same index with only 2 answers gives a 502
     * SERVER result.
     */
    public static PracticeRequestResult session(PracticeModels.Session s) {
        // A missing list, a blank or whitespace-only id, or a negative counter makes the payload
        // unusable.
        if (s == null || s.questions == null || s.practice_session_id == null || s.practice_session_id.trim().isEmpty()
                || s.correct_count < 0 || s.wrong_count < 0)
            return http(502, null);
        for (PracticeModels.Question q : s.questions) {
            if (q == null || q.question_id == null || q.question_id.isEmpty()) return http(502, null);
        }
        // The index is checked only for non-empty sessions not marked completed, so a completed
        // session may carry any index.
        if (!s.questions.isEmpty() && !"completed".equalsIgnoreCase(s.status)
                && (s.current_index < 0 || s.current_index >= s.questions.size())) {
            // Index just past the last question with every answer counted: the session has finished.
            if (s.current_index == s.questions.size()
                    && s.correct_count + s.wrong_count >= s.questions.size())
                return new PracticeRequestResult(State.COMPLETED, s, null, null);
            return http(502, null);
        }
        // An empty question list gives EMPTY even when the status is "completed", because
        // emptiness is tested first.
        State st = s.questions.isEmpty() ? State.EMPTY
                : "completed".equalsIgnoreCase(s.status) ? State.COMPLETED : State.READY;
        // Each question needs 2 to 4 options with non-null, non-empty and distinct keys. Keys "a",
        // "b", "a" fail on the third because HashSet.add returns false for the duplicate.
        if (st == State.READY) {
            for (PracticeModels.Question q : s.questions) {
                if (q.options == null || q.options.size() < 2 || q.options.size() > 4) return http(502, null);
                HashSet<String> keys = new HashSet<>();
                for (PracticeModels.Option o : q.options) {
                    if (o == null || o.key == null || o.key.isEmpty() || !keys.add(o.key)) return http(502, null);
                }
            }
        }
        return new PracticeRequestResult(st, s, null, null);
    }

    public static PracticeRequestResult answer(PracticeModels.AnswerResult a) {
        if (a == null) return http(502, null);
        // Reuses the session checks and also rejects an EMPTY session. A session that passes,
        // including a COMPLETED one, yields state READY with the answer attached.
        PracticeRequestResult validSession = session(a.session);
        return validSession.isFailure() || validSession.state == State.EMPTY
                ? http(502, null)
                : new PracticeRequestResult(State.READY, a.session, a, null);
    }

    /**
     * questionIndex returns -1 for a null session, so s.status is never read on null. The question
     * counts as recorded when the session is completed, the index has moved past it, or more
     * answers exist than its index. Example: at idx 2 with current_index 2 and 1 correct plus 1
     * wrong, 2 > 2 fails, so it is not recorded; one more answer makes 3 > 2 true.
     */
    public static boolean answerRecorded(PracticeModels.Session s, String questionId) {
        int idx = questionIndex(s, questionId);
        return idx >= 0 && ("completed".equalsIgnoreCase(s.status)
                || s.current_index > idx
                || s.correct_count + s.wrong_count > idx);
    }

    /**
     * True only for a rejected answer that still carries a session and gives one of the two
     * already-answered reasons.
     */
    public static boolean alreadyRecorded(PracticeModels.AnswerResult a) {
        return a != null && !a.accepted && a.session != null
                && ("question_already_answered".equals(a.reason)
                || "review_item_already_answered".equals(a.reason));
    }

    /**
     * Linear scan that returns the first matching position and skips null entries; -1 when there
     * is no match or an input is null.
     */
    public static int questionIndex(PracticeModels.Session s, String questionId) {
        if (s == null || s.questions == null || questionId == null) return -1;
        for (int i = 0; i < s.questions.size(); i++) {
            PracticeModels.Question q = s.questions.get(i);
            if (q != null && questionId.equals(q.question_id)) return i;
        }
        return -1;
    }

    public static PracticeRequestResult emptyReview() { return new PracticeRequestResult(State.EMPTY, null, null, null); }
    public static PracticeRequestResult network() { return new PracticeRequestResult(State.NETWORK, null, null, null); }

    /**
     * Any status of 500 or more maps to SERVER, 401 to AUTHENTICATION and 404 to NOT_FOUND; 400,
     * 409, 429 and every other status map to REQUEST. Example: 503 gives SERVER and 403 gives
     * REQUEST.
     */
    public static PracticeRequestResult http(int status, String code) {
        State st = status >= 500 ? State.SERVER
                : status == 401 ? State.AUTHENTICATION
                : status == 404 ? State.NOT_FOUND
                : State.REQUEST;
        // The "authentication_required" code means authentication whatever the status.
        if ("authentication_required".equals(code)) st = State.AUTHENTICATION;
        return new PracticeRequestResult(st, null, null, code);
    }

    /**
     * Detects a hearts refusal either from the error code given to http or from a rejected
     * answer's reason.
     */
    public boolean heartsRefused() {
        return "not_enough_hearts".equals(code)
                || (answer != null && !answer.accepted
                    && "not_enough_hearts".equals(answer.reason));
    }
    /**
     * hearts_blocked is a boxed Boolean, so null counts as not blocked.
     */
    public static boolean heartsBlocked(PracticeModels.Session s) { return s != null && Boolean.TRUE.equals(s.hearts_blocked); }
    public boolean isFailure() { return state != State.READY && state != State.EMPTY && state != State.COMPLETED; }

    /**
     * AUTHENTICATION and NOT_FOUND are not retryable, and all success states return false here.
     */
    public boolean canRetry() {
        return state == State.NETWORK || state == State.SERVER || state == State.REQUEST;
    }

    /**
     * Returns one fixed user-facing string per state; the review flag changes only the EMPTY text,
     * and REQUEST shares its text with the default branch.
     */
    public String message(boolean review) {
        switch (state) {
            case EMPTY: return review ? "\u0641\u0639\u0644\u0627\u064b \u0645\u0648\u0631\u062f \u0633\u0631\u0631\u0633\u06cc\u062f\u0634\u062f\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u0645\u0631\u0648\u0631 \u0646\u062f\u0627\u0631\u06cc." : "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0633\u0624\u0627\u0644 \u0645\u0646\u0627\u0633\u0628\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062a\u0645\u0631\u06cc\u0646 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a.";
            case COMPLETED: return "\u0627\u06cc\u0646 \u062c\u0644\u0633\u0647 \u062a\u0645\u0627\u0645 \u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc \u0628\u0647 \u062e\u0627\u0646\u0647 \u0628\u0631\u06af\u0631\u062f\u06cc.";
            case AUTHENTICATION: return "\u0646\u0634\u0633\u062a \u0648\u0631\u0648\u062f\u062a \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647 \u0627\u0633\u062a. \u0628\u0631\u0627\u06cc \u0648\u0631\u0648\u062f \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0647 \u062e\u0627\u0646\u0647 \u0628\u0631\u06af\u0631\u062f.";
            case NETWORK: return "\u067e\u0627\u0633\u062e \u0633\u0631\u0648\u0631 \u0646\u0631\u0633\u06cc\u062f\u061b \u0646\u062a\u06cc\u062c\u0647\u0654 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0647\u0646\u0648\u0632 \u062a\u0623\u06cc\u06cc\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a. \u0627\u06cc\u0646\u062a\u0631\u0646\u062a\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.";
            case SERVER: return "\u0633\u0631\u0648\u0631 \u0645\u0648\u0642\u062a\u0627\u064b \u067e\u0627\u0633\u062e \u0645\u0646\u0627\u0633\u0628\u06cc \u0646\u062f\u0627\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u0647\u0645\u06cc\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.";
            case NOT_FOUND: return "\u062c\u0644\u0633\u0647\u0654 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u06cc \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f \u06cc\u0627 \u062f\u06cc\u06af\u0631 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a.";
            case REQUEST: default: return "\u0627\u0646\u062c\u0627\u0645 \u0627\u06cc\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f. \u0648\u0636\u0639\u06cc\u062a \u0647\u0645\u06cc\u0646 \u062c\u0644\u0633\u0647 \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.";
        }
    }
}
