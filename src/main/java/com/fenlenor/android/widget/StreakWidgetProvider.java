/*
 * Draws the home-screen widgets of two providers, this one for the tall size and
 * BambooWidgetProvider for the small size, into bitmaps and pushes them through RemoteViews. It
 * also keeps a one-shot boundary alarm armed. refreshAllWidgets is the central path. Under the
 * WidgetStore lock it reads the scoped cache from the "learning_widget_v2" preferences, builds a
 * WidgetSummary, and rolls and persists the panda memory. It then paints the tall widgets inline
 * and the small ones through WidgetCanvas.renderWidgetCard, logs the scene, checks for a missed
 * boundary and re-arms the alarm. The update and options-change callbacks and the three custom
 * broadcast actions all call that method.
 */
package com.fenlenor.android.widget;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import androidx.lifecycle.MutableLiveData;

import androidx.core.graphics.ColorUtils;
import androidx.core.content.ContextCompat;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.SplashActivity;

import android.util.Log;

import shortcuts.ShortcutStore;

/**
 * The custom actions declared below are sent to this class by explicit component intents, so they
 * arrive in onReceive next to the standard widget broadcasts.
 */
public class StreakWidgetProvider extends AppWidgetProvider {

    /**
     * The request code, component, action and flags must match between refreshAllWidgets and
     * cancelBoundaryAlarm. PendingIntent identity depends on them, so if one changes, cancel no
     * longer finds the armed alarm.
     */
    static final int REQUEST_BOUNDARY = 5068547;
    static final String ACTION_BOUNDARY = "com.fenlenor.android.widget.BOUNDARY";
    /**
     * Used here only as the key in the "widget_boundary" preferences, holding the next alarm time
     * in epoch millis; 0 means no alarm is recorded.
     */
    static final String EXTRA_DUE = "due";
    static final String ACTION_EXPIRE = "com.fenlenor.android.widget.EXPIRE";
    static final String ACTION_PINNED = "com.fenlenor.android.widget.PINNED";
    /**
     * Raw LiveData that receives the wall-clock time of each completed pin. setValue is only
     * allowed on the main thread, which is where onReceive runs.
     */
    public static final MutableLiveData pinTracker = new MutableLiveData();

    /**
     * Concatenates the ids of both providers, tall first and then small. For example, 2 tall and 1
     * small give length 3, with the small id at index 2; with no widgets the result is an empty
     * array.
     */
    public static int[] getAllWidgetIds(Context context) {
        int[] tall = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, StreakWidgetProvider.class));
        int[] small = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, BambooWidgetProvider.class));
        int[] all = new int[tall.length + small.length];
        System.arraycopy(tall, 0, all, 0, tall.length);
        System.arraycopy(small, 0, all, tall.length, small.length);
        return all;
    }

    /** Clears the cached widget data and repaints every widget. */
    public static void resetWidgets(Context context) {
        // Locks the same monitor that refreshAllWidgets holds while reading these preferences, so
        // a refresh cannot read half-cleared data. apply() updates the in-memory copy at once and
        // writes to disk later.
        synchronized (WidgetStore.class) {
            context.getSharedPreferences("learning_widget_v2", Context.MODE_PRIVATE)
                    .edit().clear().apply();
            context.getSharedPreferences("fenlenor_widget_cache", Context.MODE_PRIVATE)
                    .edit().clear().apply();
        }
        // Cancelling before the repaint and scheduling after it restarts the refresh timer from
        // the moment the empty state is shown.
        WidgetRefreshService.cancelRefresh(context);
        // Render the empty state right away.
        refreshAllWidgets(context);
        WidgetRefreshService.scheduleRefresh(context);
    }

    /** Cancel the boundary alarm — but only when the LAST widget is
     * removed (both sizes). */
    public static void cancelBoundaryAlarm(Context context) {
        // onDisabled fires when the last tall widget is removed, but small ones may still exist.
        // Any remaining id of either provider keeps the alarm and refresh alive.
        if (getAllWidgetIds(context).length > 0) return;
        WidgetRefreshService.cancelRefresh(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // getBroadcast creates the PendingIntent if none exists, so cancel is still a harmless
            // no-op when no alarm was ever set.
            PendingIntent pi = PendingIntent.getBroadcast(
                    context, REQUEST_BOUNDARY,
                    new Intent(context, StreakWidgetProvider.class).setAction(ACTION_BOUNDARY),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pi);
        }
        // Clear the recorded due time.
        context.getSharedPreferences("widget_boundary", Context.MODE_PRIVATE)
                .edit().putLong(EXTRA_DUE, 0).apply();
    }

    /** Tap-target intent: study moods deep-link to the next step,
     * everything else to the home screen (app code handles the
     * fenlenor scheme). */
    public static PendingIntent buildOpenAppIntent(Context context, int appWidgetId,
                                                   WidgetSummary summary, String size) {
        Intent open = new Intent(context, SplashActivity.class).setAction(Intent.ACTION_VIEW);
        boolean studyAction = summary.mood.startsStudy();
        Uri.Builder data = new Uri.Builder()
                .scheme("fenlenor")
                .authority(studyAction ? "next" : "home")
                .appendQueryParameter("src", "widget")
                .appendQueryParameter("size", size)
                .appendQueryParameter("mood", summary.mood.name())
                .appendQueryParameter("action", studyAction ? "start" : "home");
        // The scene is added only when sceneName returns non-null, and the line also needs a
        // non-null sceneLabel. appendQueryParameter percent-encodes both values.
        String sceneName = WidgetController.sceneName(context, summary);
        if (sceneName != null) {
            data.appendQueryParameter("scene", sceneName);
            if (summary.sceneLabel != null) {
                data.appendQueryParameter("line", summary.sceneLabel);
            }
        }
        // NEW_TASK is required because the activity starts from outside any task. CLEAR_TOP drops
        // activities above an existing SplashActivity instance.
        Intent intent = open
                .setData(data.build())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the widget id as the request code gives each instance its own PendingIntent.
        // FLAG_UPDATE_CURRENT then replaces its data on every refresh.
        return PendingIntent.getActivity(
                context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Broadcast sent once a widget pin completes. `source`
     * distinguishes the pin entry point for telemetry. */
    public static PendingIntent buildPinnedIntent(Context context, String source) {
        // source must be non-null, since its hashCode is the request code. Extras are not part of
        // PendingIntent identity, so without that key every entry point would reuse one intent and
        // its last source.
        Intent i = new Intent(context, StreakWidgetProvider.class)
                .setAction(ACTION_PINNED)
                .putExtra("source", source);
        // From API 31 a PendingIntent must declare mutability. Mutable lets the component that
        // fires it add extras to the broadcast.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        // Keyed on the source so the pin entry points don't share one
        // PendingIntent.
        return PendingIntent.getBroadcast(
                context, source.hashCode(), i, flags);
    }

    /** Pushes the latest state to every widget instance. */
    public static void refreshAllWidgets(Context context) {
        // A null context is ignored silently rather than throwing.
        if (context == null) return;
        // All work uses the application context, so no caller-scoped context is held by the
        // managers or drawables.
        Context appContext = context.getApplicationContext();
        int[] tallIds = AppWidgetManager.getInstance(appContext)
                .getAppWidgetIds(new ComponentName(appContext, StreakWidgetProvider.class));
        int[] smallIds = AppWidgetManager.getInstance(appContext)
                .getAppWidgetIds(new ComponentName(appContext, BambooWidgetProvider.class));
        // With no instances of either size, nothing is drawn or logged, and the boundary alarm is
        // not re-armed on this path.
        if (tallIds.length == 0 && smallIds.length == 0) {
            return;
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
        WidgetSummary summary;
        // Building the summary, and writing the panda memory back, happen inside the lock shared
        // with resetWidgets.
        synchronized (WidgetStore.class) {
            String scope = WidgetStore.hashScope(appContext);
            long now = System.currentTimeMillis();
            // Pose scheduling is seeded from the stable client id.
            String clientId = WidgetStore.getClientId(appContext);
            // floorMod keeps the offset in 0..9972 even for a negative hash. For example, a hash
            // of -5 adds 9968, and a null client id adds 0.
            int poseDay = WidgetController.dayIndex(now) + Math.floorMod((clientId != null ? clientId.hashCode() : 0), 9973);
            // A null scope gives the signed-out snapshot, while a scope mismatch gives the
            // signed-in snapshot with no data.
            if (scope == null) {
                summary = WidgetStateBuilder.buildSnapshot(false, null, null, null, null, now, poseDay);
            } else {
                SharedPreferences sp = appContext.getSharedPreferences("learning_widget_v2", Context.MODE_PRIVATE);
                // Cross-account guard: only render a cache written under
                // the current scope hash.
                if (!scope.equals(sp.getString("scope", null))) {
                    summary = WidgetStateBuilder.buildSnapshot(true, null, null, null, null, now, poseDay);
                } else {
                    try {
                        // The snapshot built in this try uses readNow and readPoseDay. The
                        // corrupt-cache fallback below uses the outer now and poseDay.
                        long readNow = System.currentTimeMillis();
                        WidgetMoodPolicy$Bamboo bamboo = null;
                        try {
                            // Bamboo data is read only when its own scope key matches. A parse
                            // failure is swallowed so that it leaves bamboo null instead of
                            // discarding the whole cache.
                            if (scope.equals(sp.getString("bamboo_scope", null))) {
                                bamboo = (WidgetMoodPolicy$Bamboo) WidgetStore.json.fromJson(WidgetMoodPolicy$Bamboo.class,
                                        sp.getString("bamboo", "null"));
                            }
                        } catch (RuntimeException e) {
                        }
                        // Unlike the bamboo and panda reads, failures here and in loadSignals
                        // reach the outer catch and switch to the locked fallback.
                        HomeBootstrapResponse.Data home = (HomeBootstrapResponse.Data) WidgetStore.json.fromJson(HomeBootstrapResponse.Data.class,
                                sp.getString("home", "null"));
                        LearningPathModels.Readiness readiness = (LearningPathModels.Readiness) WidgetStore.json.fromJson(LearningPathModels.Readiness.class,
                                sp.getString("readiness", "null"));
                        WidgetMoodPolicy$Signals signals = WidgetStore.loadSignals(sp, scope);
                        String readClientId = WidgetStore.getClientId(appContext);
                        int readPoseDay = WidgetController.dayIndex(readNow) + Math.floorMod((readClientId != null ? readClientId.hashCode() : 0), 9973);
                        summary = WidgetStateBuilder.buildSnapshot(true, home, readiness, bamboo, signals, readNow, readPoseDay);
                        // pickCopy is called after the snapshot is built and fills the summary's
                        // copy for readNow; the small-widget copy below repeats it.
                        WidgetCopyManager.pickCopy(appContext, summary, readNow);
                        // Roll the panda memory; persist only when it changed.
                        WidgetPandaPolicy$Memory memory = null;
                        try {
                            memory = (WidgetPandaPolicy$Memory) WidgetStore.json.fromJson(WidgetPandaPolicy$Memory.class,
                                    sp.getString("panda", "null"));
                        } catch (RuntimeException ignored) {
                        }
                        // The previous memory is null when the key is missing or does not parse;
                        // nextMemory receives it either way.
                        WidgetPandaPolicy$Memory rolled = WidgetController.nextMemory(
                                summary, memory, readNow,
                                WidgetStore.getClientId(appContext));
                        // The rolled memory overrides the pose and stores its variant in
                        // dailyQuota. The drawing code below reads 1 as the happy face and treats
                        // 0 with DEVELOPING as the special case.
                        summary.pose = rolled.pose;
                        summary.dailyQuota = rolled.variant;
                        String json = WidgetStore.json.toJson(rolled);
                        // Comparing the serialized string skips a preference write when the memory
                        // did not change.
                        if (!json.equals(sp.getString("panda", null))) {
                            sp.edit().putString("panda", json).apply();
                        }
                    } catch (RuntimeException e) {
                        // Corrupt cache: show the locked state rather than
                        // crash.
                        summary = WidgetStateBuilder.buildSnapshot(true, null, null, null, null, now, poseDay);
                    }
                }
            }
        }

        // One timestamp shared by both widget passes.
        final long fallbackNow = System.currentTimeMillis();
        // Launchers report portrait width as the min width and landscape width as the max width,
        // and the reverse for height. So orientation picks which bound to read.
        boolean landscape = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        for (int appWidgetId : tallIds) {
            Bundle options = widgetManager.getAppWidgetOptions(appWidgetId);
            int minWidth = options.getInt(
                    landscape ? AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 360);
            // Clamped to 240..600 dp, with 360 when the option is missing. For example, 180
            // becomes 240 and 700 becomes 600.
            int width = Math.max(240, Math.min(600, minWidth));
            int maxHeight = options.getInt(
                    landscape ? AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT : AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 176);
            // Clamped to 124..320 dp, with 176 when the option is missing.
            int height = Math.max(124, Math.min(320, maxHeight));

            RemoteViews views = new RemoteViews(appContext.getPackageName(), 2131558641);
            // Warm the cached canvas assets.
            WidgetCanvas.loadAssets(appContext);
            Bitmap canvas;
            if (summary.hasMood()) {
                MoodPresentation look = MoodPresentation.forMood(summary.mood);
                // The cap of 2 bounds the bitmap size. At the largest size of 600x320 dp on a
                // density-3 screen, the bitmap is 1200x640 px, or 3,072,000 bytes in ARGB_8888.
                // After scale(), all drawing coordinates below are in dp.
                float canvasScale = Math.min(2.0f, appContext.getResources().getDisplayMetrics().density);
                canvas = Bitmap.createBitmap(
                        Math.max(1, Math.round(width * canvasScale)), Math.max(1, Math.round(height * canvasScale)), Bitmap.Config.ARGB_8888);
                Canvas canvasCtx = new Canvas(canvas);
                canvasCtx.scale(canvasScale, canvasScale);
                Path localPath = new Path();
                localPath.addRoundRect(new RectF(0, 0, width, height),
                        24, 24, Path.Direction.CW);
                canvasCtx.clipPath(localPath);
                canvasCtx.drawColor(look.primaryColor);
                // Illustration height follows a 440:416 card aspect at 50% or 58% of the width,
                // capped at the height. For 360x176 this gives illo 176, bandH ≈ 27.08 and cardW ≈
                // 186.15.
                float illo = Math.min(
                        height, width * (width < 300 ? 0.50f : 0.58f)
                                * 416f / 440f);
                float bandH = illo * 64f / 416f;
                float cardW = illo * 440f / 416f;
                // Color-block ground band.
                Paint block = new Paint(Paint.ANTI_ALIAS_FLAG);
                block.setColor(look.accentColor);
                canvasCtx.drawRect(0, height - bandH, width, height, block);
                // Cycles through the mood's images by streak day. look.imageResIds must be
                // non-empty, since floorMod by zero throws.
                int art = Math.floorMod(summary.currentDays, look.imageResIds.length);
                Drawable illoDrawable = ContextCompat.getDrawable(
                        appContext, look.imageResIds[art]);
                // The card sits 4 dp from the right edge, and its bottom is on the widget's
                // bottom. For 360 wide, sideDx ≈ 169.85, so textMaxW ≈ 163.85 and the column is
                // narrow (147.85 < 150).
                float sideDx = width - 4 - cardW;
                if (illoDrawable != null) {
                    illoDrawable.setBounds(
                            Math.round(sideDx), Math.round(height - illo),
                            Math.round(sideDx + cardW), height);
                    illoDrawable.draw(canvasCtx);
                }
                // The system font scale is honored only between 1.0 and 1.4 in this layout.
                float fontMul = Math.max(1, Math.min(1.4f, appContext.getResources()
                        .getConfiguration().fontScale));
                // Right edge of the text column.
                float textMaxW = sideDx - 6;
                // Below 96 dp of usable width the column is forced to 112, overlapping the
                // illustration side rather than collapsing.
                if (textMaxW - 16 < 96) textMaxW = 112;
                boolean narrow = textMaxW - 16 < 150;
                // Study moods get a start pill; otherwise the bamboo note.
                boolean nextWork = summary.mood.startsStudy() && height >= 130;
                // When there is no pill and bambooNote is null, badge is null, badgeHFit becomes 0
                // and no pill is drawn.
                String badge = nextWork ? "شروع کن"
                        : summary.bambooNote;
                int accent = nextWork ? look.primaryColor : Color.WHITE;
                String fitHeadline = summary.headline;
                String fitDetail = summary.detail;
                // Shrink the text block until it fits above the band.
                Layout headlineLayout = null;
                Layout detailLayout = null;
                Paint badgePaint = null;
                float badgeHFit = 0, blockHFit = 0;
                // Tries scales 1.00, 0.94 and so on down to 0.64, seven passes in all. If even
                // 0.64 does not fit, the last pass's layouts are used as they are.
                for (float scale = 1f; scale >= 0.62f; scale -= 0.06f) {
                    TextPaint fitHead = WidgetCanvas.createTextPaint(
                            WidgetCanvas.fontBold, 20f * fontMul * scale, Color.WHITE);
                    TextPaint fitDet = WidgetCanvas.createTextPaint(
                            WidgetCanvas.fontRegular, 12.5f * fontMul * scale, 0xE6FFFFFF);
                    badgePaint = WidgetCanvas.createTextPaint(
                            WidgetCanvas.fontBold, 13f * fontMul * scale, accent);
                    headlineLayout = WidgetCanvas.buildFittedLayout(
                            fitHeadline, fitHead, textMaxW - 16,
                            narrow ? 3 : 2, 14f * fontMul * scale);
                    detailLayout = WidgetCanvas.buildFittedLayout(
                            fitDetail, fitDet, textMaxW - 16, 2,
                            11f * fontMul * scale);
                    // The pill is 28 dp tall and the note 24 dp, both scaled with the text.
                    badgeHFit = badge == null ? 0 : (nextWork ? 28f : 24f)
                            * fontMul * scale;
                    // Stack height is headline, a 6 dp gap, detail, and then a 10 dp gap plus the
                    // badge when present.
                    blockHFit = headlineLayout.getHeight() + 6
                            + detailLayout.getHeight()
                            + (badgeHFit > 0 ? badgeHFit + 10 : 0);
                    // Room is the height above the band minus 12 dp. For 176 tall that is 176 −
                    // 27.08 − 12 ≈ 136.9.
                    if (blockHFit <= height - bandH - 12) {
                        break;
                    }
                }
                // Centers the stack above the band with a 4 dp downward bias, never closer than 10
                // dp to the top.
                float blockStart = Math.max(10, 4 + (height - bandH
                        - blockHFit) / 2f);
                canvasCtx.save();
                canvasCtx.translate(16, blockStart);
                headlineLayout.draw(canvasCtx);
                canvasCtx.restore();
                canvasCtx.save();
                canvasCtx.translate(16, blockStart + headlineLayout.getHeight() + 6);
                detailLayout.draw(canvasCtx);
                canvasCtx.restore();
                if (badgeHFit > 0) {
                    float badgeTop = blockStart + headlineLayout.getHeight() + 6
                            + detailLayout.getHeight() + 10;
                    float badgeTextW = badgePaint.measureText(badge);
                    // The pill is right-aligned to the column edge and widened by 32 dp (pill) or
                    // 24 dp (note) around the measured text.
                    RectF pill = new RectF(textMaxW - badgeTextW - (
                            nextWork ? 32 : 24), badgeTop, textMaxW,
                            badgeTop + badgeHFit);
                    // Reusing the band paint is fine because the band was already drawn.
                    block.setColor(nextWork ? Color.WHITE
                            : 0x2EFFFFFF);
                    canvasCtx.drawRoundRect(pill, badgeHFit / 2, badgeHFit / 2, block);
                    Paint.FontMetrics fontMetrics = badgePaint
                            .getFontMetrics();
                    badgePaint.setTextAlign(Paint.Align.CENTER);
                    // Centers the baseline vertically, since ascent is negative. With ascent −12
                    // and descent 3, the text is drawn 4.5 below the pill's center.
                    canvasCtx.drawText(badge, pill.centerX(),
                            pill.centerY() - (fontMetrics.ascent
                                    + fontMetrics.descent) / 2f, badgePaint);
                }
            } else {
            // Without a mood, the tall widget draws a dark metrics card instead of an
            // illustration.
            float canvasScale = Math.min(2.0f, appContext.getResources().getDisplayMetrics().density);
            canvas = Bitmap.createBitmap(
                    Math.max(1, Math.round(width * canvasScale)), Math.max(1, Math.round(height * canvasScale)), Bitmap.Config.ARGB_8888);
            Canvas canvasCtx = new Canvas(canvas);
            canvasCtx.scale(canvasScale, canvasScale);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            RectF rect = new RectF(0, 0, width, height);
            Path localPath = new Path();
            localPath.addRoundRect(rect, 24, 24, Path.Direction.CW);
            canvasCtx.clipPath(localPath);

            // Layered gradient background with a hairline inner highlight.
            paint.setShader(new LinearGradient(
                    0, 0, width * 0.9f, height * 1.3f,
                    new int[]{ 0xFF302649, 0xFF28223F, 0xFF211C34 },
                    new float[]{ 0f, 0.55f, 1f }, Shader.TileMode.CLAMP));
            // One paint draws three full-rect fills in turn, with its shader swapped between them.
            canvasCtx.drawRect(rect, paint);
            paint.setShader(new RadialGradient(
                    width * 0.84f, height * 0.45f, width * 0.48f,
                    0x326E559C, 0x00000000, Shader.TileMode.CLAMP));
            canvasCtx.drawRect(rect, paint);
            paint.setShader(new LinearGradient(
                    0, height * 0.6f, 0, height, 0x00000000,
                    0x18000000, Shader.TileMode.CLAMP));
            canvasCtx.drawRect(rect, paint);
            // The hairline is inset by half a dp with a 23.5 radius, so it stays inside the
            // 24-radius clip.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.75f);
            paint.setShader(new LinearGradient(
                    0, 0, 0, height, 0x1CFFFFFF, 0x00000000, Shader.TileMode.CLAMP));
            canvasCtx.drawRoundRect(new RectF(0.5f, 0.5f, width - 0.5f, height - 0.5f),
                    23.5f, 23.5f, paint);
            paint.setStyle(Paint.Style.FILL);
            // The shader is cleared because the same paint is later used to draw the mascot
            // bitmap.
            paint.setShader(null);

            // This card allows font scale up to 1.6, unlike 1.4 in the mood layout.
            float fontMul = Math.max(1, Math.min(1.6f, appContext.getResources().getConfiguration().fontScale));
            RectF logo = WidgetCanvas.computeLogoRect(
                    appContext, width, height);
            boolean hasLogo = logo != null;
            // Text here is right-aligned to metricsLeft, the right edge of the metrics column. A
            // logo moves that edge to 12 dp left of the logo.
            float metricsLeft = width - 18;
            // Mascot face beside the metrics, picked by pose and variant.
            if (hasLogo && WidgetCanvas.logoBitmap != null) {
                metricsLeft = logo.left - 12;
                Bitmap frame;
                // renderCache and logoBitmap are read and filled under the WidgetCanvas lock.
                synchronized (WidgetCanvas.class) {
                    // These are the same three conditions that gate the animated flipper below; in
                    // that case the plain logo is drawn here.
                    boolean crashLoop = !summary.hasMood()
                            && summary.pose == WidgetPandaPolicy$Pose.DEVELOPING
                            && summary.dailyQuota == 0;
                    if (crashLoop) {
                        frame = WidgetCanvas.logoBitmap;
                    } else {
                        boolean happy = summary.dailyQuota == 1;
                        // A null pose is treated as CURIOUS. LEARNING has a single face regardless
                        // of the happy variant.
                        WidgetPandaPolicy$Pose face = summary.pose != null ? summary.pose : WidgetPandaPolicy$Pose.CURIOUS;
                        int idRes;
                        switch (face) {
                            case CURIOUS: idRes = happy ? 2131231395 : 2131231394; break;
                            case LEARNING:   idRes = 2131231393; break;
                            case DEVELOPING: idRes = happy ? 2131231390 : 2131231389; break;
                            case APPROACHING:   idRes = happy ? 2131231397 : 2131231396; break;
                            case READY:    idRes = happy ? 2131231399 : 2131231398; break;
                            // Any other pose uses its own pair of faces.
                            default:     idRes = happy ? 2131231392 : 2131231391; break;
                        }
                        // Faces are cached by resource id, so each is decoded once per process
                        // lifetime of the cache.
                        frame = (Bitmap) WidgetCanvas.renderCache.get(idRes);
                        if (frame == null) {
                            // Decode at half resolution to keep the face
                            // cache small.
                            BitmapFactory.Options mascotOpts = new BitmapFactory.Options();
                            mascotOpts.inSampleSize = 2;
                            frame = BitmapFactory.decodeResource(
                                    appContext.getResources(), idRes, mascotOpts);
                            if (frame != null) {
                                WidgetCanvas.renderCache.put(idRes, frame);
                            }
                        }
                        // If the decode fails, the plain logo is drawn instead.
                        if (frame == null) {
                            frame = WidgetCanvas.logoBitmap;
                        }
                    }
                }
                // Fits the frame inside the logo rect while keeping its aspect, then bottom-aligns
                // and centers it horizontally. For example, a 200x200 frame in an 80x100 rect
                // scales by 0.4 and is drawn 80x80 on the bottom edge.
                float faceScale = Math.min(
                        logo.width() / frame.getWidth(), logo.height() / frame.getHeight());
                float wm = frame.getWidth() * faceScale;
                float hm = frame.getHeight() * faceScale;
                canvasCtx.drawBitmap(frame, null, new RectF(
                        logo.centerX() - wm / 2, logo.bottom - hm,
                        logo.centerX() + wm / 2, logo.bottom), paint);
            }

            // Row positions inside the vertically centered content block.
            float content = Math.min(height - 24, 140 * fontMul);
            float top = (height - content) / 2f;
            final float d = content / 140f; // spacing design-unit -> px
            float bandIdentity = top + 10 * d;
            float heroNumber = top + 36 * d;
            float actionBand = top + 76 * d;
            float actionRule = top + 90 * d;
            float footer = top + 126 * d;

            // The 14 dp pip sits just left of metricsLeft, and the app name below moves 20 dp left
            // to make room for it.
            if (summary.ready) {
                // Vector ready pip.
                Drawable pip = ContextCompat.getDrawable(
                        appContext, 2131231315);
                if (pip != null) {
                    pip.setBounds(Math.round(metricsLeft - 14), Math.round(bandIdentity - 7),
                            Math.round(metricsLeft), Math.round(bandIdentity + 7));
                    pip.draw(canvasCtx);
                }
            }
            // The app name spans x 18 to metricsLeft (less 20 with the pip) on the identity row.
            WidgetCanvas.drawEllipsizedText(canvasCtx, summary.appName, 18,
                metricsLeft - (summary.ready ? 20 : 0), bandIdentity, 11.5f * fontMul,
                    WidgetCanvas.fontMedium, 0xFF4BAFF2, Paint.Align.RIGHT);

            // Next-step title, shrunk to fit down to the minimum size.
            Paint headPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            headPaint.setTypeface(WidgetCanvas.fontBold);
            float titleSize = 18f * fontMul;
            headPaint.setTextSize(titleSize);
            String nextTitle = summary.nextStepTitle == null
                    ? "" : summary.nextStepTitle;
            float measuredHead = headPaint.measureText(nextTitle);
            float minSize = 16f * fontMul;
            float contentW = metricsLeft - 18;
            float fitTitleW = contentW - 20;
            // Scales the title by the available width over its measured width, clamped to 16..18 ×
            // fontMul. For example, 200 available and 240 measured give 15, which is raised to 16.
            // The max(1) guards an empty title.
            float fitTitleSize = Math.max(minSize, Math.min(titleSize,
                    fitTitleW * 18f * fontMul
                    / Math.max(1f, measuredHead)));
            // The returned value places the chevron 20 dp further left of metricsLeft, but never
            // left of x 18.
            float headEnd = WidgetCanvas.drawEllipsizedText(canvasCtx,
                summary.nextStepTitle, 38, metricsLeft, heroNumber, fitTitleSize,
                    WidgetCanvas.fontBold, Color.WHITE, Paint.Align.RIGHT);
            Drawable headChevron = ContextCompat.getDrawable(
                    appContext, 2131230934);
            if (headChevron != null) {
                // mutate() gives this drawable its own state, so the tint does not change other
                // users of the same resource.
                headChevron = headChevron.mutate();
                headChevron.setTint(0xFFC6C9D3);
                int chevronEnd = Math.round(
                        Math.max(18, metricsLeft - headEnd - 20));
                headChevron.setBounds(chevronEnd,
                        Math.round(heroNumber - 7), chevronEnd + 14,
                        Math.round(heroNumber + 7));
                headChevron.draw(canvasCtx);
            }

            // Readiness percent, colored from red through amber to green.
            String mainValue = summary.percent == null
                    ? "—" : WidgetStateBuilder.toPersianDigits(summary.percent.intValue()) + "٪";
            // At 50 or below, the color blends the first into the second with t = p/50; above 50,
            // it blends the second into the third with t = (p−50)/50. So 0 gives the first color
            // and 75 the midpoint of the last two. A null percent shows a dash in grey.
            int mainValueColor = summary.percent == null
                    ? 0xFFC6C9D3 : (summary.percent <= 50
                            ? ColorUtils.blendARGB(0xFFF36F70, 0xFFF3BC58, summary.percent / 50f)
                            : ColorUtils.blendARGB(0xFFF3BC58, 0xFF56D694, (summary.percent - 50) / 50f));
            // The label runs from 18 + 44 × fontMul to metricsLeft. The value sits left of it,
            // from 18 to 4 dp before the label starts.
            float healthLabelStart = 18 + 44 * fontMul;
            float healthValueStart = metricsLeft;
            WidgetCanvas.drawEllipsizedText(canvasCtx, "برآورد آمادگی کلی",
                healthLabelStart, healthValueStart, actionBand, 11.5f * fontMul,
                    WidgetCanvas.fontRegular, 0xFFDBDFEA, Paint.Align.RIGHT);
            WidgetCanvas.drawEllipsizedText(canvasCtx, mainValue,
                18, healthLabelStart - 4, actionBand, minSize,
                WidgetCanvas.fontBold, mainValueColor, Paint.Align.LEFT);

            Drawable progress = ContextCompat.getDrawable(
                    appContext, 2131231400);
            // Only a LayerDrawable is drawn. mutate() keeps the level and color changes local to
            // this render.
            if (progress instanceof LayerDrawable) {
                LayerDrawable maskedProgress = (LayerDrawable) progress.mutate();
                Drawable progressFill = maskedProgress
                        .findDrawableByLayerId(android.R.id.progress);
                if (progressFill != null) {
                    // The fill color is applied only through a ScaleDrawable → LayerDrawable →
                    // GradientDrawable at layer 0; any other structure keeps its own color.
                    if (progressFill instanceof ScaleDrawable) {
                        Drawable inner = ((ScaleDrawable) progressFill).getDrawable();
                        if (inner instanceof LayerDrawable) {
                            Drawable shape = ((LayerDrawable) inner).getDrawable(0);
                            if (shape instanceof GradientDrawable) {
                                ((GradientDrawable) shape).setColor(mainValueColor);
                            }
                        }
                    }
                    // Drawable levels run 0..10000, so the percent is multiplied by 100; for
                    // example, 42 gives 4200.
                    progressFill.setLevel(summary.percent == null
                            ? 0 : summary.percent * 100);
                }
                // Draw the progress drawable in physical pixels.
                float logicalDensity = appContext.getResources()
                        .getDisplayMetrics().density;
                canvasCtx.save();
                // The bounds are multiplied by density and the canvas is divided by it, so the net
                // size stays in dp. The rounding happens at density scale instead of on whole dp.
                canvasCtx.scale(1f / logicalDensity, 1f / logicalDensity);
                maskedProgress.setBounds(
                        Math.round(18 * logicalDensity),
                        Math.round((actionRule) * logicalDensity),
                        Math.round(metricsLeft * logicalDensity),
                        Math.round((actionRule + 18) * logicalDensity));
                maskedProgress.draw(canvasCtx);
                canvasCtx.restore();
            }

            // Without a logo, one footer label spans the column at 11 × fontMul. With a logo, two
            // labels use a fixed 10.5 size that ignores font scale.
            if (!hasLogo) {
                WidgetCanvas.drawEllipsizedText(canvasCtx, summary.examPlanLabel,
                        18, metricsLeft, footer, 11f * fontMul,
                        WidgetCanvas.fontRegular, 0xFFC6C9D3, Paint.Align.RIGHT);
            } else {
                // With a logo the footer splits into two labels at 56% of
                // the content width.
                float leftFooterLeft = contentW * 0.56f + 18;
                // For example, metricsLeft 250 gives contentW 232 and a split at ≈147.9. The left
                // label then ends at ≈141.9 and the right label starts at the split.
                WidgetCanvas.drawEllipsizedText(canvasCtx, summary.viewInAppLabel,
                    18, leftFooterLeft - 6, footer, 10.5f,
                        WidgetCanvas.fontRegular, 0xFFC6C9D3, Paint.Align.LEFT);
                WidgetCanvas.drawEllipsizedText(canvasCtx, summary.examPlanLabel,
                        leftFooterLeft, metricsLeft,
                        footer, 10.5f,
                        WidgetCanvas.fontRegular, 0xFFC6C9D3, Paint.Align.RIGHT);
            }
            }
            views.setImageViewBitmap(2131363039, canvas);

            // Animated mascot flipper, only for the developing pose. Any
            // failure leaves the slot empty, never breaks the widget.
            views.removeAllViews(2131363045);
            if (!summary.hasMood()
                    && summary.pose == WidgetPandaPolicy$Pose.DEVELOPING
                    && summary.dailyQuota == 0) {
                try {
                    DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
                    // Skipped under battery saver, with animations off,
                    // without a logo, for untrusted sizes, and when the
                    // bitmap would exceed the screen-based memory ceiling.
                    PowerManager pmgr = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
                    boolean animationsEnabled;
                    // API 26+ asks the animator system directly. Older versions read the global
                    // duration scale, where 0 means animations are off and a missing value counts
                    // as 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        animationsEnabled = ValueAnimator.areAnimatorsEnabled();
                    } else {
                        animationsEnabled = Settings.Global.getFloat(appContext.getContentResolver(),
                                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f;
                    }
                    boolean expressiveLogo = WidgetCanvas.computeLogoRect(appContext, width, height) != null;
                    // A missing PowerManager is treated like battery saver, so the animation is
                    // skipped.
                    boolean batterySaver = pmgr == null || pmgr.isPowerSaveMode();
                    final float density = dm.density;
                    // The screen pixel count is kept as a long so the ceiling and estimate below
                    // use long arithmetic.
                    final long logicalPx = (long) dm.widthPixels * dm.heightPixels;
                    // Any break out of this labeled block leaves the container that was emptied
                    // above with no child.
                    fits: {
                        boolean trustedGeometry = width > 0 && height > 0
                                && width <= 600 && height <= 320
                                && density > 0f;
                        if (!expressiveLogo || !animationsEnabled
                                || batterySaver || !trustedGeometry) {
                            break fits;
                        }
                        if (!Float.isFinite(density) || logicalPx <= 0L) {
                            break fits;
                        }
                        // A screen under 1,572,864 pixels gets a ceiling of 4 bytes per screen
                        // pixel; larger screens get 6 MiB. For example, 720×1600 is 1,152,000
                        // pixels, giving a 4,608,000-byte ceiling.
                        final boolean cheapScreen = logicalPx < 1536L * 1024;
                        final long ceilingBytes = cheapScreen ? 4L * logicalPx
                                : 6L * 1024 * 1024;
                        // The estimate counts 8 bytes per pixel at the capped scale. For 360×176
                        // at density 2 that is 720 × 352 × 8 = 2,027,520 bytes.
                        final long predictedBytes = (long) Math.round(
                                Math.min(2f, density) * width)
                                * Math.round(Math.min(2f, density) * height)
                                * 8L;
                        if (predictedBytes > ceilingBytes) {
                            break fits;
                        }
                        Bitmap pandaMascot = WidgetCanvas.createMascotBitmap(appContext, width, height);
                        if (pandaMascot == null) {
                            break fits;
                        }
                        RemoteViews flip = new RemoteViews(appContext.getPackageName(),
                                2131558642);
                        // Both children of the flipper get the same bitmap, and child 0 is shown
                        // first.
                        flip.setImageViewBitmap(2131363042, pandaMascot);
                        flip.setImageViewBitmap(2131363043, pandaMascot);
                        flip.setDisplayedChild(2131363044, 0);
                        // Clearing the container earlier keeps repeated refreshes from stacking
                        // flipper copies.
                        views.addView(2131363045, flip);
                    }
                } catch (RuntimeException e) {
                    // Clearing again drops any flipper that was added before the exception.
                    views.removeAllViews(2131363045); // degrade, never crash
                }
            }

            // One TalkBack node for the whole widget.
            views.setContentDescription(2131363046, summary.describe());
            // The tap target and the content description are set on the same view, which acts as
            // the single TalkBack node.
            views.setOnClickPendingIntent(2131363046,
                    buildOpenAppIntent(appContext, appWidgetId, summary, "large"));
            // updateAppWidget replaces the widget's whole previous RemoteViews.
            widgetManager.updateAppWidget(appWidgetId, views);
        }

        // Only a widget that actually rendered logs the scene event.
        if (tallIds.length > 0) {
            // Logged once per refresh for all tall instances, not once per instance.
            WidgetController.logSceneShown(appContext, summary, "large", fallbackNow);
        }

        if (smallIds.length > 0) {
            // Without a mood, the small widget renders a TODAY-mood copy
            // that carries the league and streak facts.
            WidgetSummary smSummary = summary.hasMood()
                    ? summary
                    : new WidgetSummary();
            // The identity check means the fresh summary is filled only when it was created.
            // applyMood gets just the streak, exam, league and day facts from the main summary.
            if (smSummary != summary) {
                WidgetStateBuilder.applyMood(smSummary, WidgetMood.TODAY, summary.currentDays, summary.examDays, summary.leagueRank, summary.dayIndex);
                WidgetCopyManager.pickCopy(appContext, smSummary, fallbackNow);
            }
            for (int appWidgetId : smallIds) {
                Bundle options = widgetManager.getAppWidgetOptions(appWidgetId);
                // Small widgets are clamped to 100..400 dp on each side, with 170 when the option
                // is missing.
                int mw = options.getInt(landscape ? AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 170);
                int w = Math.max(100, Math.min(400, mw));
                int mh = options.getInt(landscape ? AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT : AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 170);
                int h = Math.max(100, Math.min(400, mh));

                RemoteViews views = new RemoteViews(appContext.getPackageName(), 2131558640);
                // WidgetCanvas draws the whole small card, so this loop only wires the bitmap,
                // description and tap target.
                Bitmap bitmap = WidgetCanvas.renderWidgetCard(appContext, smSummary, w, h);
                views.setImageViewBitmap(2131363040, bitmap);
                views.setContentDescription(2131363041, smSummary.describe());
                views.setOnClickPendingIntent(2131363041,
                        buildOpenAppIntent(appContext, appWidgetId, smSummary, "small"));
                widgetManager.updateAppWidget(appWidgetId, views);
            }
            // One scene event covers all small instances.
            WidgetController.logSceneShown(appContext, smSummary, "small", fallbackNow);
        }

        // Boundary misfire check, after the widgets have been drawn.
        WidgetController.checkBoundaryMissed(
                fallbackNow, appContext, "no_alarm");

        // Re-arm the boundary alarm on every refresh; a fired one-shot
        // does not re-arm itself.
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {
                // The next reminder time is computed from the same timestamp used for rendering
                // and logging.
                long nextReminder = DayUtils.nextReminderTime(fallbackNow);
                // Because the PendingIntent matches the earlier one, this replaces any pending
                // boundary alarm instead of adding another. setAndAllowWhileIdle may fire during
                // Doze but is not exact.
                alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, nextReminder, PendingIntent.getBroadcast(
                                appContext, REQUEST_BOUNDARY,
                                new Intent(appContext, StreakWidgetProvider.class).setAction(ACTION_BOUNDARY),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                // Stores the armed time; cancelBoundaryAlarm resets it to 0.
                appContext.getSharedPreferences(
                        "widget_boundary", Context.MODE_PRIVATE)
                        .edit().putLong(EXTRA_DUE, nextReminder).apply();
            } catch (RuntimeException ignored) {
                // The widget must never crash on AlarmManager.
            }
        }
    }

    /**
     * The passed ids are ignored; every instance of both sizes is repainted.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshAllWidgets(context);
        // Re-arm the scheduled refresh after painting.
        WidgetRefreshService.scheduleRefresh(context);
        // Keep the app shortcuts in sync with the widget state.
        try {
            // Shortcut failures are logged so that they cannot abort the widget update.
            ShortcutStore.refreshIfStale(context, false);
        } catch (Exception e) {
            Log.w("AppShortcuts", "refreshIfStale failed", e);
        }
    }

    /**
     * A size change on one instance repaints all instances, since they share one summary.
     */
    @Override
    public final void onAppWidgetOptionsChanged(
            Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        refreshAllWidgets(context);
    }

    @Override
    public final void onDisabled(Context context) {
        // The alarm stays when small widgets are still placed, because cancelBoundaryAlarm checks
        // both providers.
        cancelBoundaryAlarm(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to the callbacks above before the custom
        // actions are matched.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_EXPIRE.equals(action)) {
            refreshAllWidgets(context);
            WidgetRefreshService.scheduleRefresh(context);
        } else if (ACTION_BOUNDARY.equals(action)) {
            // Record whether the boundary alarm arrived late, then repaint.
            Context appContext = context.getApplicationContext();
            // The "late_alarm" tag here tells this check apart from the "no_alarm" check done at
            // the end of every refresh.
            WidgetController.checkBoundaryMissed(
                    System.currentTimeMillis(), appContext, "late_alarm");
            refreshAllWidgets(context);
        } else if (ACTION_PINNED.equals(action)) {
            // A widget was just pinned: repaint, confirm with a toast and
            // record which entry point pinned it.
            refreshAllWidgets(context);
            WidgetRefreshService.scheduleRefresh(context);
            // The toast is posted to the main thread with the application context.
            AppUtils.postMainToast(context.getApplicationContext(),
                    "ویجت مروراتو به صفحهٔ گوشی اضافه شد");
            Context appContext = context.getApplicationContext();
            String source = intent.getStringExtra("source");
            if (source == null) {
                source = "unknown";
            }
            // A pin intent without a source is reported as "unknown" in both telemetry and the
            // event queue.
            Telemetry.reportEvent("widget_pinned", Telemetry.mapOf("source", source));
            WidgetEventQueue$Event event = new WidgetEventQueue$Event();
            event.event = "pinned";
            event.source = source;
            // The queued event carries the same source as the telemetry report.
            EventQueueManager.enqueue(appContext, event);
            // Record the pin time.
            pinTracker.setValue(System.currentTimeMillis());
        }
    }
}
