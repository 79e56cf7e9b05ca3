/*
 * Runs one of many task bodies chosen by kind, casting payload to the type that branch expects.
 * Kinds 0 to 28 each have a case, and any other kind treats payload as a ForegroundTracker. kind
 * and payload are final, so every changing state lives in the payload objects. Several cases read
 * or swap that state under the payload's own lock object. Case 9 and the default branch post this
 * same instance again, so their loop continues until a condition in the payload stops it.
 */
package app.dispatch2;

import C2.l_2;
import C2.q_2;
import C2.z_2;

import M.T_2;

import Y2.A1_2;
import Y2.F1;
import Y2.G_2;
import Y2.I0_2;
import Y2.P1_2;
import Y2.U0_2;
import Y2.U1_2;
import Y2.W1_2;
import Y2.Y_2;
import Y2.b0_2;
import Y2.d0_2;
import Y2.f0_2;
import Y2.h0_2;
import Y2.l1_2;
import Y2.m0_2;
import Y2.o1_2;
import Y2.p1_2;
import Y2.q0_2;
import Y2.q1;
import Y2.s0_2;
import Y2.s1_2;
import Y2.t1_2;
import Y2.x1_2;
import Y2.y1_2;
import Y2.z1_2;

import com.fenlenor.android.util.ForegroundTracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.work.Worker;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;

import io.sentry.android.core.N_2;

import java.util.Date;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    /**
     * Nothing here checks that kind and payload belong together; a wrong pairing surfaces as
     * ClassCastException only when run executes.
     */
    public TaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                q_2 connection = (q_2)this.payload;
                connection.h();
                break;
            }
            case 1: {
                B2.c_2 client = ((q_2)((l1.d_2)this.payload).a_4).c;
                // getClass().getName() gives the runtime class, so the message names the concrete
                // client subclass.
                client.e(client.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            }
            case 2: {
                z_2 callbacks = (z_2)this.payload;
                // A new ConnectionResult built with code 4 is passed to callbacks.i.e.
                callbacks.i.e(new com.google.android.gms.common.ConnectionResult(4));
                break;
            }
            case 3:
                throw null;
            case 4: {
                TextInputLayout textInputLayout = (TextInputLayout)this.payload;
                View iconView = textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
                // performClick fires the icon's click handling, and jumpDrawablesToCurrentState
                // then snaps its drawables to the new state without playing transition animations.
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            }
            case 5: {
                AppStartTrace trace = (AppStartTrace)this.payload;
                // j is set only while trace.i is still null; once i holds a value, this task does
                // nothing.
                if (trace.i != null) break;
                trace.j = new J4.i_2();
                break;
            }
            case 6: {
                Worker worker = (Worker)this.payload;
                try {
                    // doWork runs on the thread executing this task. Its result goes to Q_2.set,
                    // and any Throwable goes to Q_2.setException, so a failure never propagates
                    // out of run.
                    androidx.work.ListenableWorker.Result result = worker.doWork();
                    androidx.work.Q_2.set(worker, result);
                }
                catch (Throwable throwable) {
                    androidx.work.Q_2.setException(worker, throwable);
                }
                break;
            }
            case 7: {
                N4.n_2 client = (N4.n_2)this.payload;
                // Nothing happens when client.a() returns false.
                if (!client.a()) break;
                N4.k_2 metadata = client.o.b();
                client.n.getClass();
                long now = System.currentTimeMillis();
                // While the current time is still before metadata.b, only client.h() runs and no
                // installation tasks are started.
                if (new Date(now).before(metadata.b)) {
                    client.h();
                    return;
                }
                r4.c_2 installations = (r4.c_2)client.i;
                c3.p_2 idTask = installations.d();
                c3.p_2 tokenTask = installations.c();
                // Y joins the id and token tasks. The continuation runs on executor client.f with
                // both tasks in hand, and J5.m_2 is attached to a second join on that
                // continuation, also on client.f.
                c3.p_2 bothTask = M0.u_2.Y(idTask, tokenTask);
                c3.p_2 continuation = bothTask.d(client.f, new A5.x_2(client, idTask, tokenTask, 5));
                M0.u_2.Y(continuation).k(client.f, new J5.m_2(client, 9, continuation));
                break;
            }
            case 8: {
                O2.f_2 store = (O2.f_2)this.payload;
                SharedPreferences sharedPreferences = O2.f_2.a(store.a);
                // -1 marks a last-used time that was never stored; expiryTime then stays -1 and
                // the case ends at the next check.
                long lastUsedTime = sharedPreferences.getLong("app_set_id_last_used_time", -1L);
                long expiryTime = -1L;
                if (lastUsedTime != -1L) {
                    // the app set ID expires 390 days after its last use
                    expiryTime = lastUsedTime + TimeUnit.DAYS.toMillis(390L);
                }
                if (expiryTime == -1L) break;
                long now = System.currentTimeMillis();
                // Example: with a last use at time T, the ID is cleared only once now passes T
                // plus 390 days; at or before that moment nothing changes.
                if (now <= expiryTime) break;
                Context context = store.a;
                // commit writes synchronously and returns whether it succeeded. The second removal
                // is tried even if the first fails, and each failure is only logged.
                boolean idCleared = O2.f_2.a(context).edit().remove("app_set_id").commit();
                if (!idCleared) {
                    String packageName = String.valueOf(context.getPackageName());
                    N_2.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                }
                boolean timeCleared = context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit();
                if (timeCleared) break;
                String packageName = String.valueOf(context.getPackageName());
                N_2.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
                break;
            }
            case 9: {
                S.h_2 helper = (S.h_2)this.payload;
                // o works as the running flag. Once it is false, this task ends without posting
                // itself again, which stops the loop.
                if (!helper.o) break;
                S.a_2 scroller = helper.a;
                // m marks the first frame of a run. It resets the scroller's clocks so that
                // elapsed time is measured from now rather than from an earlier run.
                if (helper.m) {
                    helper.m = false;
                    scroller.e = AnimationUtils.currentAnimationTimeMillis();
                    scroller.g = -1L;
                    scroller.f = scroller.e;
                    scroller.h = 0.5f;
                }
                // The loop stops, clearing o, when g is set and i milliseconds have passed since
                // it, or when helper.e() reports there is nothing to scroll.
                if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !helper.e()) {
                    helper.o = false;
                    return;
                }
                View view = helper.c;
                // n makes this cancel event go out only once per run, before the first scroll
                // step.
                if (helper.n) {
                    helper.n = false;
                    long uptime = SystemClock.uptimeMillis();
                    // cancel the touch stream the target view is currently handling
                    MotionEvent motionEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                    view.onTouchEvent(motionEvent);
                    motionEvent.recycle();
                }
                // f is the time of the previous step. Zero means the scroller's start was never
                // recorded, so no delta can be computed.
                if (scroller.f == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long now = AnimationUtils.currentAnimationTimeMillis();
                float value = scroller.a(now);
                long elapsed = now - scroller.f;
                scroller.f = now;
                // 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5. For example, with
                // v = 0.5, 16 ms elapsed and d = 10, delta = 16 × 1 × 10 = 160 pixels.
                int delta = (int)(elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                helper.q.scrollListBy(delta);
                WeakHashMap viewMap = T_2.a;
                // Posting this same instance runs the next step on the next animation frame. That
                // repeats until the stop check above returns early.
                view.postOnAnimation(this);
                break;
            }
            case 10: {
                U.e_2 dragHelper = (U.e_2)this.payload;
                dragHelper.p(0);
                break;
            }
            case 11: {
                d0_2 scheduler = (d0_2)this.payload;
                scheduler.a.N();
                break;
            }
            case 12: {
                p1_2 connection = (p1_2)this.payload;
                q1 service = connection.c;
                Context context = ((s0_2)service.b).a;
                // The service is addressed by an explicit ComponentName in the app's own package.
                service.D(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 13: {
                I3.a_2 request = (I3.a_2)this.payload;
                q1 service = ((p1_2)request.c).c;
                q0_2 worker = ((s0_2)service.b).g;
                s0_2.l(worker);
                // B runs o1_2 through the worker instead of calling it on the current thread;
                // s0_2.l is called on the worker before it is used.
                worker.B(new o1_2(service, 0));
                break;
            }
            case 14: {
                x1_2 task = (x1_2)this.payload;
                A1_2 lifecycle = (A1_2)task.c.c;
                // This path logs the move, sets prefs.t to true, marks the lifecycle with e = true
                // and, unless config.G() holds, finishes tracking with elapsed time task.b.
                lifecycle.s();
                s0_2 scion = (s0_2)lifecycle.b;
                Y_2 logger = scion.f;
                s0_2.l(logger);
                logger.n.a("Application going to the background");
                h0_2 prefs = scion.e;
                s0_2.j(prefs);
                prefs.t.b(true);
                lifecycle.s();
                lifecycle.e = true;
                Y2.g config = scion.d;
                if (!config.G()) {
                    long elapsed = task.b;
                    z1_2 tracker = lifecycle.g;
                    tracker.a(elapsed, false, false);
                    ((y1_2)tracker.c).c();
                }
                Y_2 backgroundLogger = scion.f;
                s0_2.l(backgroundLogger);
                // task.a is recorded as the moment the app went to the background.
                backgroundLogger.m.b(task.a, "Application backgrounded at: timestamp_millis");
                U0_2 measurement = scion.m;
                s0_2.k(measurement);
                measurement.s();
                measurement.t();
                s0_2 owner = (s0_2)measurement.b;
                q1 service = owner.o();
                service.s();
                service.t();
                // Breaking out of this labeled block skips only the background event. When
                // service.z() is false the event is always sent, and when it is true the version
                // check decides.
                sendBackgroundEvent: {
                    if (service.z()) {
                        U1_2 utils = ((s0_2)service.b).i;
                        s0_2.j(utils);
                        // older service versions do not take this event
                        if (utils.Y() < 242600) break sendBackgroundEvent;
                    }
                    q1 eventService = owner.o();
                    eventService.s();
                    eventService.t();
                    W1_2 appInfo = eventService.I(true);
                    eventService.G(new l1_2(eventService, appInfo, 2));
                }
                // When S returns true for the package, the minimum latency is fixed at 1000 ms;
                // otherwise config.z supplies it under G_2.E.
                if (config.C(null, G_2.N0)) {
                    U1_2 utils = scion.i;
                    s0_2.j(utils);
                    Context context = scion.a;
                    long latency = utils.S(context.getPackageName(), config.d) ? 1000L : config.z(context.getPackageName(), G_2.E);
                    s0_2.l(backgroundLogger);
                    backgroundLogger.o.b(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    s0_2.i(scion.u);
                    scion.u.w(latency);
                }
                break;
            }
            case 15: {
                P1_2 controller = (P1_2)this.payload;
                controller.b().s();
                m0_2 measurementManager = controller.a;
                controller.k = new l1.c_2(controller);
                // Each upload component is built, then u() is called on it, and only then is it
                // stored on controller. The scheduler d0_2 is the one component stored without a
                // u() call.
                Y2.n_2 store = new Y2.n_2(controller);
                store.u();
                controller.c = store;
                Y2.g config = controller.d0();
                D2.x_2.g(measurementManager);
                config.e = measurementManager;
                s1_2 uploadPrefs = new s1_2(controller);
                uploadPrefs.u();
                controller.i = uploadPrefs;
                Y2.c_2 checker = new Y2.c_2(controller);
                checker.u();
                controller.f = checker;
                b0_2 fetcher = new b0_2(controller, 1);
                fetcher.u();
                controller.h = fetcher;
                F1 processor = new F1(controller);
                processor.u();
                controller.e = processor;
                d0_2 scheduler = new d0_2(controller);
                controller.d = scheduler;
                // A mismatch between r and s is only logged; setup goes on and still sets m.
                if (controller.r != controller.s) {
                    Y_2 logger = controller.a();
                    Integer registered = controller.r;
                    Integer expected = controller.s;
                    logger.g.c(registered, expected, "Not all upload components initialized");
                }
                // m is set to true only after every component field has been assigned.
                controller.m.set(true);
                Y_2 readyLogger = controller.a();
                readyLogger.o.a("UploadController is now fully initialized");
                controller.b().s();
                Y2.n_2 initStore = controller.c;
                P1_2.T(initStore);
                initStore.C();
                Y2.n_2 triggerStore = controller.c;
                P1_2.T(triggerStore);
                triggerStore.s();
                triggerStore.t();
                boolean hasTriggers = triggerStore.Z();
                if (hasTriggers) {
                    long retention = ((Long)G_2.v0.a(null)).longValue();
                    // A retention of 0 turns the cleanup off even when trigger rows exist.
                    if (retention != 0L) {
                        SQLiteDatabase database = triggerStore.h0();
                        s0_2 scion = (s0_2)triggerStore.b;
                        scion.k.getClass();
                        // Rows are removed when their timestamp differs from now by more than the
                        // retention. For example, with retention 1000, now 5000 and a row at 3000,
                        // the difference of 2000 exceeds 1000 and the row is deleted.
                        int deleted = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(G_2.v0.a(null))});
                        if (deleted > 0) {
                            s0_2.l(scion.f);
                            scion.f.o.b(deleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                f0_2 timestamp = controller.i.i;
                long storedTime = timestamp.a();
                // A stored value of 0 means none was ever written, so the first run stores the
                // current time and later runs keep it.
                if (storedTime == 0L) {
                    f0_2 initialTimestamp = controller.i.i;
                    controller.e().getClass();
                    initialTimestamp.b(System.currentTimeMillis());
                }
                // N() runs last, after the stores are ready and cleanup has finished.
                controller.N();
                break;
            }
            case 16: {
                K5.c_2 holder = (K5.c_2)this.payload;
                s0_2 scion = (s0_2)holder.b;
                s0_2.i(scion.u);
                // The batch upload is scheduled with the value of G_2.D as its latency.
                scion.u.w(((Long)G_2.D.a(null)).longValue());
                break;
            }
            case 17: {
                s0_2 scion = (s0_2)this.payload;
                U1_2 utils = scion.i;
                s0_2.j(utils);
                utils.s();
                long eligibility = utils.N();
                // Only an eligibility of exactly 1 proceeds; any other value just logs.
                if (eligibility == 1L) {
                    U0_2 measurement = scion.m;
                    s0_2.k(measurement);
                    measurement.s();
                    Y2.o_2 registration = measurement.m;
                    if (registration != null) {
                        // An existing registration gets c() called before a new registration task
                        // starts.
                        registration.c();
                    }
                    s0_2.k(measurement);
                    I0_2 registerTask = new I0_2(measurement, 3);
                    // I0_2 runs on a newly started thread, so this task returns without waiting
                    // for it.
                    new Thread(registerTask).start();
                } else {
                    Y_2 logger = scion.f;
                    s0_2.l(logger);
                    logger.j.a("registerTrigger called but app not eligible");
                }
                break;
            }
            case 18: {
                try {
                    androidx.activity.j_2.c((androidx.activity.j_2)this.payload);
                }
                catch (NullPointerException nullPointerException) {
                    // Only an exception with exactly this message is swallowed; any other message
                    // is rethrown.
                    if (TextUtils.equals(nullPointerException.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) break;
                    throw nullPointerException;
                }
                catch (IllegalStateException illegalStateException) {
                    // Likewise, only this exact message is ignored, and any other
                    // IllegalStateException is rethrown.
                    if (TextUtils.equals(illegalStateException.getMessage(), "Can not perform this action after onSaveInstanceState")) break;
                    throw illegalStateException;
                }
                break;
            }
            case 19: {
                androidx.fragment.app.e_2 transition = (androidx.fragment.app.e_2)this.payload;
                transition.b.endViewTransition(transition.c);
                // The view transition on b ends before d.e() runs.
                transition.d.e();
                break;
            }
            case 20: {
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment)this.payload;
                dialogFragment.onDismiss(dialogFragment.getDialog());
                break;
            }
            case 21: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment)this.payload;
                // The postponed enter transition starts only when the fragment has a view.
                if (fragment.getView() == null) break;
                fragment.startPostponedEnterTransition();
                break;
            }
            case 22: {
                FragmentManager fragmentManager = (FragmentManager)this.payload;
                fragmentManager.executePendingTransactions();
                break;
            }
            case 23: {
                Object pending;
                Object lock = ((androidx.lifecycle.y_2)this.payload).a;
                synchronized (lock) {
                    // The pending value is taken and replaced with the sentinel k while holding
                    // the lock. l then runs outside the lock, so writers that take the same lock
                    // are not blocked while it runs.
                    pending = ((androidx.lifecycle.y_2)this.payload).f;
                    ((androidx.lifecycle.y_2)this.payload).f = androidx.lifecycle.y_2.k;
                }
                ((androidx.lifecycle.y_2)this.payload).l(pending);
                break;
            }
            case 24: {
                androidx.viewpager2.adapter.d_2 adapter = (androidx.viewpager2.adapter.d_2)this.payload;
                // j is cleared before n() runs, so n sees the flag already reset.
                adapter.j = false;
                adapter.n();
                break;
            }
            case 25: {
                b3.a_2 wakeLock = (b3.a_2)this.payload;
                Object lock = wakeLock.a;
                synchronized (lock) {
                    // The held check, the forced release and the follow-up all run under the lock,
                    // so no other holder of that lock changes the state in between.
                    if (wakeLock.b()) {
                        N_2.e("WakeLock", String.valueOf(wakeLock.j).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.d();
                        // If the lock is still held after d(), c is set to 1 and e() runs.
                        if (wakeLock.b()) {
                            wakeLock.c = 1;
                            wakeLock.e();
                        }
                    }
                    break;
                }
            }
            case 26: {
                b6.e_2 reconnectTask = (b6.e_2)this.payload;
                // d is checked before logging and again after m emits the event. The attempt is
                // skipped if d is true at either point.
                if (((b6.h_2)reconnectTask.b).d) break;
                b6.h_2.s.fine("attempting reconnect");
                b6.h_2 manager = (b6.h_2)reconnectTask.b;
                Object[] objectArray = new Object[]{manager.h.d};
                manager.m("reconnect_attempt", objectArray);
                if (!manager.d) {
                    // The attempt is handed to the EventThread queue instead of running here.
                    t1_2 attempt = new t1_2(3, manager, new L4.c_2(22, this), false);
                    io.socket.thread.EventThread.exec(attempt);
                }
                break;
            }
            case 27: {
                c3.n_2 completion = (c3.n_2)this.payload;
                Object lock = completion.c;
                synchronized (lock) {
                    c3.c_2 listener = (c3.c_2)completion.d;
                    // The listener is read and called under completion.c; a null listener means
                    // nothing is notified.
                    if (listener != null) {
                        listener.d();
                    }
                    break;
                }
            }
            case 28: {
                com.bumptech.glide.r_2 requestManager = (com.bumptech.glide.r_2)this.payload;
                // The request manager passes itself to c.k.
                requestManager.c.k(requestManager);
                break;
            }
            default: {
                ForegroundTracker tracker = (ForegroundTracker)this.payload;
                // A started count of zero ends the loop, because this branch then does not post
                // itself again.
                if (tracker.startedCount == 0) return;
                tracker.sendState("foreground");
                // repeat while the app stays in the foreground
                tracker.mainHandler.postDelayed(this, 30000L);
            }
        }
    }

    public TaskRunnable(l_2 source, A5.l_2 payload) {
        this.kind = 3;
        this.payload = payload;
    }

    /**
     * requireNonNull rejects a null scheduler at construction rather than later, when run
     * executes.
     */
    public TaskRunnable(d0_2 scheduler, boolean flag) {
        this.kind = 11;
        Objects.requireNonNull(scheduler);
        this.payload = scheduler;
    }

    public TaskRunnable(p1_2 connection) {
        this.kind = 12;
        Objects.requireNonNull(connection);
        this.payload = connection;
    }

    /**
     * Case 15 of run uses only controller; a null controller is rejected here.
     */
    public TaskRunnable(P1_2 controller, A1.b_2 options) {
        this.kind = 15;
        Objects.requireNonNull(controller);
        this.payload = controller;
    }

    /**
     * The completion must be non-null, since run locks on its field c.
     */
    public TaskRunnable(c3.n_2 completion) {
        this.kind = 27;
        Objects.requireNonNull(completion);
        this.payload = completion;
    }
}
