/*
 * Wraps the outcome of a study call as either a StudyNext payload or a Failure kind with the
 * server's error code. Results are built only through the static factories. httpFailure maps an
 * HTTP status and code to a Failure, heartsRefused and activeSessionExists test the code, and
 * message turns the failure into user-facing text.
 */
package com.fenlenor.android.model;

/** Result of a study request: either data or a typed failure. */
public final class StudyRequestResult {
    public enum Failure { NETWORK, SERVER, AUTHENTICATION, REQUEST }

    public final StudyModels.StudyNext data;
    public final Failure failure;
    public final String code;
    public final LearningPathModels.CurrentSession openSession;

    public static final String ACTIVE_SESSION_EXISTS = "active_session_exists";

    /**
     * A null payload becomes a server failure through status 502. As a result, each result has
     * exactly one of data and failure set.
     */
    public static StudyRequestResult success(StudyModels.StudyNext data) {
        if (data != null) return new StudyRequestResult(data, null, null, null);
        return httpFailure(502, null);
    }

    public static StudyRequestResult httpFailure(int status, String code) {
        return httpFailure(status, code, null);
    }

    public static StudyRequestResult httpFailure(int status, String code,
            LearningPathModels.CurrentSession openSession) {
        // Authentication is checked first, so status 500 with code session_expired becomes
        // AUTHENTICATION. Otherwise 502 gives SERVER, and 404 or 409 give REQUEST.
        final Failure failure;
        if (status == 401 || "authentication_required".equals(code)
                || "session_expired".equals(code)) {
            failure = Failure.AUTHENTICATION;
        } else if (status >= 500) {
            failure = Failure.SERVER;
        } else {
            failure = Failure.REQUEST;
        }
        // openSession is kept only when the code is active_session_exists and is dropped for every
        // other code.
        return new StudyRequestResult(null, failure, code,
                ACTIVE_SESSION_EXISTS.equals(code) ? openSession : null);
    }

    public static StudyRequestResult networkFailure() {
        return new StudyRequestResult(null, Failure.NETWORK, null, null);
    }

    private StudyRequestResult(StudyModels.StudyNext data, Failure failure,
            String code, LearningPathModels.CurrentSession openSession) {
        this.data = data;
        this.failure = failure;
        this.code = code;
        this.openSession = openSession;
    }

    public boolean heartsRefused() {
        return data == null && ("not_enough_hearts".equals(code));
    }

    public boolean activeSessionExists() {
        return data == null && ACTIVE_SESSION_EXISTS.equals(code);
    }

    public String message(boolean pending) {
        // failure is null only on a successful result, which then gets the server message.
        final Failure safeFailure = failure == null ? Failure.SERVER : failure;
        final String base;
        switch (safeFailure) {
            case NETWORK:
                base = "ارتباط با سرور برقرار نشد. اینترنتت را بررسی کن.";
                break;
            case AUTHENTICATION:
                base = "نشست ورودت پایان یافته؛ دوباره وارد حساب شو.";
                break;
            case REQUEST:
                base = "ادامه\u0654 این درخواست ممکن نشد. دوباره وضعیت همین جلسه را بررسی کن.";
                break;
            case SERVER:
            default:
                base = "سرور موقتاً پاسخ مناسبی نداد. کمی بعد دوباره تلاش کن.";
                break;
        }
        // When pending is true, a second fixed sentence is appended after a newline; otherwise the
        // base message is returned alone.
        return base + (pending
                ? "\nانتخابت حفظ شده؛ با تلاش دوباره، وضعیت همان پاسخ بررسی می\u200cشود."
                : "");
    }
}
