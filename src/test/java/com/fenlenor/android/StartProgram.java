/*
 * Drives the app's start inside Robolectric and reports where it ends. start reads the login, link
 * and shots system properties, may sign a student in, then hands off to run. run marks the device
 * online, launches SplashActivity through launch, and keeps idling the main looper while following
 * every activity the app starts, until a quiet span passes; it returns the last activity. launch
 * wraps each Robolectric setup in a sync barrier on the main queue, so messages posted during the
 * launch wait until it ends. visibleTexts and screenshot then read the shown window, and other
 * tests reuse run, saveSession, visibleTexts and deviceOnline.
 */
package com.fenlenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenor.android.view.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric is the host. It starts the stand-in servers and points
 * the app at them, lets Robolectric create MyApp, launches SplashActivity (with -Dlink=… as its
 * data), runs the main looper until the app has routed, then prints the activity shown with its
 * visible texts and saves screenshots of the splash and of that screen (-Dshots=dir, default
 * target/). -Dlogin=phone starts signed in as a student with that phone. Not a test: surefire runs it only by name.
 * Native graphics draws the screenshots; its system fonts come from src/test/resources/fonts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartProgram extends StandInTest {

    @Test
    public void start() throws Exception {
        // An empty login property, the default, means nobody is signed in before the start.
        String phone = System.getProperty("login", "");
        if (!phone.isEmpty()) {
            // The stand-in starts empty: the student is registered on it first, as after a signup.
            signIn(phone, "سارا", "رضایی");
        }
        // An empty link makes run send a launcher intent instead of a view intent carrying the
        // link.
        String link = System.getProperty("link", "");
        File shots = new File(System.getProperty("shots", "target"));
        // The splash gets up to 15000 ms of quiet before the follow stops; each later screen gets
        // at most 5000 ms.
        Activity shown = run(link, 15000, new File(shots, "splash.png"));
        System.out.println("Shown: " + shown.getClass().getName());
        // Texts print in depth-first order, parents before children, and hidden subtrees are left
        // out.
        for (String text : visibleTexts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File shot = new File(shots, "screen.png");
        screenshot(shown, shot);
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    /** The host's device is online: its active network has internet, as on a phone with data. */
    static void deviceOnline() {
        // The capabilities are attached to whatever getActiveNetwork returns, so they hold only
        // for the network Robolectric reports as active.
        android.net.ConnectivityManager cm = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Stores a session as LoginActivity does after a verified OTP. */
    static void saveSession(String token) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        context.getSharedPreferences("StudentPrefs", android.content.Context.MODE_PRIVATE).edit()
                .putString("token", token).putInt("student_id", 1).commit();
    }

    /**
     * Launches the splash (with link as data, if any) and follows each activity the app starts,
     * letting the main looper and the servers' answers run, until nothing new starts within the
     * time given. Returns the activity shown last; the splash is saved to splashShot when given.
     */
    static Activity run(String link, long millis, File splashShot) throws Exception {
        // This must come before the launch so the capabilities are already in place when the
        // splash is created.
        deviceOnline();
        // MAIN with LAUNCHER matches a tap on the app icon; VIEW carries the link as the intent's
        // data.
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setClass makes the intent explicit, so it goes to SplashActivity without any
        // intent-filter matching.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<? extends Activity> controller = launch(SplashActivity.class, intent);
        if (splashShot != null) {
            screenshot(controller.get(), splashShot);
        }
        // The deadline is wall-clock time: each pass advances the looper clock by 100 ms, while
        // server answers arrive on real threads, so an empty poll sleeps 20 ms to let them in.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // getNextStartedActivity consumes the intent, so each start is followed once; only the
            // current controller's activity is polled.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
                continue;
            }
            // Only explicit intents can be followed here, because the class is loaded from the
            // component's name, and asSubclass throws ClassCastException if that class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started: " + type.getName());
            controller = launch(type, next);
            // A new screen gets a fresh span to settle and route on.
            end = System.currentTimeMillis() + Math.min(millis, 5000);
        }
        // Earlier activities are left running; only the last controller's activity is returned.
        return controller.get();
    }

    /**
     * Launches an activity as a device does. There the launch (create to resume) and adding the
     * window run as one main-thread step, the window's first frame follows, and the answers to
     * requests sent in that step come later, after the network's time. Here the host's steps are
     * slow and the stand-ins answer at once, so an answer would be queued ahead of that frame and
     * meet views that have no window yet (FeedFragment drops it as not visible). A sync barrier,
     * as a device's frame sets one, holds what is posted during the launch until the first frame.
     */
    static ActivityController<? extends Activity> launch(Class<? extends Activity> type, Intent intent) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // postSyncBarrier and removeSyncBarrier are hidden MessageQueue methods, so they are
        // reached by reflection; the returned token names the barrier to remove.
        int barrier = (Integer) MessageQueue.class.getMethod("postSyncBarrier").invoke(queue);
        try {
            // setup takes the activity through create, start, postCreate, resume and visible in
            // one call.
            return Robolectric.buildActivity(type, intent).setup();
        } finally {
            // The barrier is removed in finally: if it stayed after a failed setup, it would hold
            // back the main queue's synchronous messages for good.
            MessageQueue.class.getMethod("removeSyncBarrier", int.class).invoke(queue, barrier);
        }
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE end the descent here, so no text under a hidden parent is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are included; hints are not,
        // because only getText is read.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out reports 0. The 360 by 640 fallback matches the class's
        // w360dp-h640dp-mdpi qualifier, where one dp is one pixel.
        int width = root.getWidth() > 0 ? root.getWidth() : 360;
        int height = root.getHeight() > 0 ? root.getHeight() : 640;
        // The tree is measured and laid out only when the width is 0, which gives an unattached
        // tree real sizes to draw; a window that is already laid out is drawn as it stands.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the shots directory, such as target, when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
