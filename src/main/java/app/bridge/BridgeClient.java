/*
 * Serves three unrelated jobs chosen by kind: holding platform content, acting as the Retrofit
 * callback for the weekly report's seen mark, and turning Java stack traces into sentry frames.
 * Each method casts target to the type its job needs without checking kind, so an instance must be
 * used only for the job it was built for. toStackFrames reads neither field.
 */
package app.bridge;

import android.view.ContentInfo;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.view.activity.WeeklyReportActivity;

import io.sentry.protocol.SentryStackFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helper whose job is selected by kind: 0 holds platform content for a ContentPayload (target is the
 * ContentInfo), 1 hears the answer to marking the weekly report seen (target is the
 * WeeklyReportActivity), 2 turns stack traces into sentry frames.
 */
public final class BridgeClient implements Callback<ApiResponse<Map<String, Object>>> {
    public final int kind;
    public final Object target;

    public BridgeClient(ContentInfo info) {
        this(0, info);
    }

    public BridgeClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The platform content of kind 0. */
    public ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    /** A refused mark leaves the report unseen on the server, so the next load sends it again. */
    @Override
    public void onResponse(Call<ApiResponse<Map<String, Object>>> call, Response<ApiResponse<Map<String, Object>>> response) {
        // Any of three outcomes counts as refused: an HTTP error code, an empty body, or a body
        // whose status flag is false.
        if (!response.isSuccessful() || response.body() == null || !response.body().status) {
            ((WeeklyReportActivity) target).seen = false;
        }
    }

    /**
     * A network error or unreadable reply is treated like a refusal. Casting target throws
     * ClassCastException for any instance not built with a WeeklyReportActivity.
     */
    @Override
    public void onFailure(Call<ApiResponse<Map<String, Object>>> call, Throwable t) {
        ((WeeklyReportActivity) target).seen = false;
    }

    /**
     * The frames of a stack trace, outermost call first as sentry lists them; sentry's own frames are
     * left out unless includeSentryFrames is set.
     */
    public List<SentryStackFrame> toStackFrames(StackTraceElement[] elements, boolean includeSentryFrames) {
        List<SentryStackFrame> frames = new ArrayList<>();
        // A null trace yields an empty, modifiable list rather than an exception.
        if (elements == null) return frames;
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            if (!includeSentryFrames && className.startsWith("io.sentry.")) continue;
            SentryStackFrame frame = new SentryStackFrame();
            frame.setModule(className);
            frame.setFunction(element.getMethodName());
            frame.setFilename(element.getFileName());
            // A negative line number means the line is unknown.
            if (element.getLineNumber() >= 0) frame.setLineno(element.getLineNumber());
            frame.setNative(element.isNativeMethod());
            frames.add(frame);
        }
        // Java lists the innermost call first, so reversing turns, for example, handler, dispatch,
        // main into main, dispatch, handler.
        Collections.reverse(frames);
        return frames;
    }
}
