/*
 * Handles the buttons of the weekly report screen, with a mode chosen at construction deciding the
 * action. Most modes log an event through the activity's trackCtaClick and then navigate: back,
 * retry the load, open the home or readiness deep link, or start a study session in ExamActivity
 * from the report's focus. The default mode renders the loaded report to a PNG in the cache
 * directory and offers it through the system share chooser via a FileProvider URI. Every mode that
 * uses the report reads the activity's report field at click time, so it acts on whatever the last
 * load produced.
 */
package app.handlers;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenlenor.android.R;
import com.fenlenor.android.model.WeeklyReport;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.WeeklyReportRenderer;
import com.fenlenor.android.util.WeeklyReportUtil;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.WeeklyReportActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ReportActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 back, 1 retry, 2 home link, 3 focus action, 4 readiness
     * link, any other value share.
     */
    public final int mode;

    public final WeeklyReportActivity activity;

    @Override
    public final void onClick(View view) {
        WeeklyReportActivity targetActivity = activity;
        switch (mode) {
            case 2: {
                final WeeklyReportActivity activity = targetActivity;
                            activity.trackCtaClick("none_home");
                            activity.openDeepLink("fenlenor://home");
                return;
            }
            case 1: {
                final WeeklyReportActivity activity = targetActivity;
                            activity.trackCtaClick("retry");
                            // Retry asks the activity to load the report again, after the retry
                            // event has been logged.
                            activity.loadReport();
                return;
            }
            case 3: {
                final WeeklyReportActivity activity = targetActivity;
            final WeeklyReport report = activity.report;
            
                            // A missing report or focus, or a focus that WeeklyReportUtil rejects,
                            // makes the click do nothing, and no event is logged in that case.
                            final WeeklyReport.Focus focus =
                                    report != null ? report.focus : null;
                            if (focus == null || !WeeklyReportUtil.isFocusValid(focus)) {
                                return;
                            }
                            // The focus kind itself is used as the logged event name, so each kind
                            // is recorded separately.
                            activity.trackCtaClick(focus.kind);
                            // A replan focus does not start a study session; it sends the user to
                            // the home deep link instead.
                            if ("replan".equals(focus.kind)) {
                                activity.openDeepLink("fenlenor://home");
                                return;
                            }
                            // Study sessions open in ExamActivity with mode study and are tagged
                            // with entry point weekly_report.
                            final Intent intent = new Intent(activity, ExamActivity.class)
                                    .putExtra("mode", "study")
                                    .putExtra(
                                            "entry_point",
                                            "weekly_report");
                            // A resume focus passes only the session id to continue; any other
                            // kind passes the concept key and the trimmed title as the topic to
                            // study.
                            if ("resume".equals(focus.kind)) {
                                intent.putExtra("study_session_id", focus.study_session_id);
                            } else {
                                intent
                                        .putExtra("topic_key", focus.concept_key)
                                        .putExtra("topic_title", focus.title.trim());
                            }
                            activity.startActivity(intent);
                return;
            }
            case 4: {
                final WeeklyReportActivity activity = targetActivity;
                            activity.trackCtaClick("readiness");
                            activity.openDeepLink("fenlenor://readiness");
                return;
            }
            case 0: {
                final WeeklyReportActivity activity = targetActivity;
                            // Back goes through the dispatcher rather than finish(), so any
                            // registered back callbacks still run.
                            activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                final WeeklyReportActivity activity = targetActivity;
                final WeeklyReport report = activity.report;
                
                            // Sharing needs a loaded report with share data; without it the click
                            // is ignored and no share event is logged.
                            if (report == null || report.share == null) return;
                            activity.trackCtaClick("share");
                            final WeeklyReport data = activity.report;
                            if (data == null || data.share == null) {
                                Toast.makeText(activity, R.string.weekly_report_share_not_ready, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // Rendering the whole report as a bitmap can exhaust memory, which
                                // is why the catch below also takes OutOfMemoryError and turns it
                                // into a toast.
                                final Bitmap bitmap = WeeklyReportRenderer.renderWeeklyReport(activity, data);
                                final File dir = new File(activity.getCacheDir(), "shared");
                                // The shared folder under the cache directory is created on first
                                // use; if it is missing and cannot be made, sharing stops with the
                                // not-ready toast.
                                if (!dir.isDirectory() && !dir.mkdirs()) {
                                    Toast.makeText(activity, R.string.weekly_report_share_not_ready, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The file name is fixed, so every share overwrites the previous
                                // image.
                                final File file = new File(dir, "weekly-report.png");
                                boolean compressed;
                                // The stream is wrapped by Sentry's file instrumentation;
                                // try-with-resources closes it, and the finally recycles the
                                // bitmap whether or not compression succeeded, so the bitmap is
                                // not usable after this block.
                                try (OutputStream output =
                                        io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(file), file)) {
                                    compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                } finally {
                                    bitmap.recycle();
                                }
                                // compress returns false when the PNG could not be written, and
                                // sharing stops here rather than sending an incomplete file.
                                if (!compressed) {
                                    Toast.makeText(activity, R.string.weekly_report_share_not_ready, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The authority is the package name plus .fileprovider; if no
                                // provider is declared under that authority, getUriForFile throws
                                // and the catch below reports it.
                                final Uri uri = FileProvider.getUriForFile(
                                        activity, activity.getPackageName() + ".fileprovider", file);
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                                // cached image through the content URI.
                                final Intent send =
                                        new Intent(Intent.ACTION_SEND)
                                                .setType("image/png")
                                                .putExtra(Intent.EXTRA_STREAM, uri)
                                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The share text is attached only when present, so a null or empty
                                // text sends the image alone.
                                if (!TextUtils.isEmpty(data.share.text)) {
                                    send.putExtra(Intent.EXTRA_TEXT, data.share.text);
                                }
                                // The URI is also placed in the intent's clip data, where the read
                                // grant flag applies to it.
                                send.setClipData(ClipData.newRawUri("", uri));
                                activity.startActivity(
                                        Intent.createChooser(send, activity.getString(R.string.weekly_report_share_title)));
                            } catch (final Exception | OutOfMemoryError error) {
                                // Any failure while rendering, writing or starting the chooser is
                                // reported as weekly_report_share_failed and shown with the same
                                // not-ready toast the earlier checks use.
                                Telemetry.reportError("weekly_report_share_failed", error);
                                Toast.makeText(activity, R.string.weekly_report_share_not_ready, Toast.LENGTH_SHORT).show();
                            }
                return;
            }
        }
    }

    public ReportActionClickListener(WeeklyReportActivity weeklyReportActivity, int i) {
        this.mode = i;
        this.activity = weeklyReportActivity;

    }
}
