/*
 * Bundles unrelated callback and factory implementations in one class whose instances differ only
 * in an int type: getValue switches on it to return one flag value, and every other method ignores
 * it. Two static builders produce a calendar item style from theme attributes and a default
 * Settings that expires in an hour, which parseSettings also returns unchanged. get assembles a
 * SchedulerConfig with a per-priority table and a new instance of this class as its first
 * argument. b writes a report through the report's own a method, i parses the binary layout it
 * reads, and trim collapses repeating runs of stack frames.
 */
package app.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;

import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.K3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.M3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.V3_2;
import com.google.android.gms.internal.measurement.Z3_2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.k3_2;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.q3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.gms.internal.measurement.z3_2;

import org.json.JSONObject;

import androidx.core.util.Preconditions;
import common.SessionSettings;
import com.google.android.material.shape.ShapeAppearanceModel;
import core.TimeSource;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import app.inject.InstanceFactory;
import scheduling.ConfigValue;
import scheduling.SchedulerConfig;
import scheduling.SchedulerFlag;
import settings.FeatureFlags;
import settings.Settings;
import settings.SettingsJsonParser;
import app.crash.StackTraceTrimmer;
import com.google.android.material.R;
import time.Clock;
import transport.Priority;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SettingsAdapter implements ValueProvider, androidx.lifecycle.ViewModelProvider.Factory, com.bumptech.glide.manager.g, SettingsJsonParser, StackTraceTrimmer, io.sentry.cache.tape.f_2, MenuPresenter.Callback, InstanceFactory, Callback, Clock {

    /**
     * Fixed at construction; only getValue reads it, so two instances with different types behave
     * alike everywhere else.
     */
    public final int type;

    public SettingsAdapter(int type) {
        this.type = type;
    }

    /**
     * One shared instance per getValue case: INSTANCE_n is built with type n for n from 0 to 13,
     * and type 13 falls into the default branch of getValue.
     */
    public static final SettingsAdapter INSTANCE_13 = new SettingsAdapter(13);
    public static final SettingsAdapter INSTANCE_12 = new SettingsAdapter(12);
    public static final SettingsAdapter INSTANCE_11 = new SettingsAdapter(11);
    public static final SettingsAdapter INSTANCE_10 = new SettingsAdapter(10);
    public static final SettingsAdapter INSTANCE_9 = new SettingsAdapter(9);
    public static final SettingsAdapter INSTANCE_8 = new SettingsAdapter(8);
    public static final SettingsAdapter INSTANCE_7 = new SettingsAdapter(7);
    public static final SettingsAdapter INSTANCE_6 = new SettingsAdapter(6);
    public static final SettingsAdapter INSTANCE_5 = new SettingsAdapter(5);
    public static final SettingsAdapter INSTANCE_4 = new SettingsAdapter(4);
    public static final SettingsAdapter INSTANCE_3 = new SettingsAdapter(3);
    public static final SettingsAdapter INSTANCE_2 = new SettingsAdapter(2);
    public static final SettingsAdapter INSTANCE_1 = new SettingsAdapter(1);
    public static final SettingsAdapter INSTANCE_0 = new SettingsAdapter(0);

    /**
     * A styleResId of 0 is rejected with IllegalArgumentException before any attribute lookup;
     * otherwise the MaterialCalendarItem attributes are read and a new type-20 instance is
     * returned once all four insets prove nonnegative.
     */
    public static SettingsAdapter createCalendarItemStyle(Context context, int styleResId) {
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray attributes = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        // Indices 0, 2, 1 and 3 of the styleable supply left, top, right and bottom in that order;
        // an attribute the style does not set yields 0, which passes the later nonnegative checks.
        int left = attributes.getDimensionPixelOffset(0, 0);
        int top = attributes.getDimensionPixelOffset(2, 0);
        int right = attributes.getDimensionPixelOffset(1, 0);
        int bottom = attributes.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(left, top, right, bottom);
        com.google.android.material.resources.MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemFillColor);
        com.google.android.material.resources.MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemTextColor);
        com.google.android.material.resources.MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemStrokeColor);
        attributes.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        ShapeAppearanceModel.builder(context, attributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearance, 0), attributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)).build();
        // After recycle the TypedArray must not be read again, so every attribute lookup has to
        // stay above this line.
        attributes.recycle();
        SettingsAdapter style = new SettingsAdapter(20);
        // each inset is validated after the attributes have been released
        Preconditions.checkArgumentNonnegative(insets.left);
        Preconditions.checkArgumentNonnegative(insets.top);
        Preconditions.checkArgumentNonnegative(insets.right);
        Preconditions.checkArgumentNonnegative(insets.bottom);
        return style;
    }

    /**
     * Produces exactly the fallbacks SettingsFactory.parseSettings uses for absent keys: 8 custom
     * exception events, reports on, ANRs and build IDs off, 10.0 on-demand uploads, 1.2 backoff
     * base and a 60-second step. timeSource is not read; the expiry comes from the system clock.
     */
    public static Settings createDefaultSettings(TimeSource timeSource) {
        SessionSettings sessionSettings = new SessionSettings(8);
        boolean collectReports = true;
        boolean collectAnrs = false;
        boolean collectBuildIds = false;
        FeatureFlags featureFlags = new FeatureFlags(collectReports, collectAnrs, collectBuildIds);
        // 1000 * 60 * 60 = 3,600,000, computed in int and well within range, so expiresAt lands
        // one hour past now, the same span as the 3600-second cache_duration default in
        // SettingsFactory.
        long hour = 1000 * 60 * 60;
        long expiresAt = System.currentTimeMillis() + hour;
        double onDemandUploadRateLimit = 10.0;
        double spamLimit = 1.2;
        int spamStep = 60;
        return new Settings(expiresAt, sessionSettings, featureFlags, onDemandUploadRateLimit, spamLimit, spamStep);
    }
    @Override
    public void j(androidx.fragment.app.FragmentActivity host) {

    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {

    }

    /**
     * A fresh instance is built on every call, whatever class is requested.
     */
    @Override
    public androidx.lifecycle.ViewModel create(Class cls) {
        return new androidx.fragment.app.O_2(true);
    }

    /**
     * Wall-clock milliseconds regardless of type, so any instance, including the type-28 one made
     * in get, reports the same time.
     */
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * The JSON is not read: each call yields fresh defaults whose expiry is one hour from the
     * moment of the call.
     */
    @Override
    public Settings parseSettings(TimeSource timeSource, JSONObject data) {
        return createDefaultSettings(timeSource);
    }

    /**
     * Builds one ConfigValue per Priority: DEFAULT gets 30000 and 86400000, HIGHEST 1000 and
     * 86400000, VERY_LOW 86400000 twice plus the DEVICE_IDLE flag; 86400000 is 24 × 60 × 60 × 1000
     * and 30000 is 30 × 1000.
     */
    @Override
    public Object get() {
        SettingsAdapter clock = new SettingsAdapter(28);
        HashMap backoffSettingsMap = new HashMap();;
        Priority defaultPriority = Priority.DEFAULT;;
        Set<SchedulerFlag> defaultFlags = Collections.emptySet();;
        if (defaultFlags == null) {
            throw new NullPointerException("Null flags");
        }
        backoffSettingsMap.put(defaultPriority, new ConfigValue(30000L, 86400000L, defaultFlags));

        Priority highestPriority = Priority.HIGHEST;;
        Set<SchedulerFlag> highestFlags = Collections.emptySet();;
        if (highestFlags == null) {
            throw new NullPointerException("Null flags");
        }
        backoffSettingsMap.put(highestPriority, new ConfigValue(1000L, 86400000L, highestFlags));

        Priority veryLowPriority = Priority.VERY_LOW;;
        Set<SchedulerFlag> immutableContexts = Collections.emptySet();;
        if (immutableContexts == null) {
            throw new NullPointerException("Null flags");
        }
        // The only non-empty flag set; wrapping the fresh HashSet as unmodifiable keeps holders of
        // the ConfigValue from changing it.
        Set<SchedulerFlag> veryLowFlags = Collections.unmodifiableSet(
                new HashSet(
                        Arrays.asList(
                                new SchedulerFlag[]{
                                        SchedulerFlag.DEVICE_IDLE
                                }
                        )
                )
        );;
        if (veryLowFlags == null) {
            throw new NullPointerException("Null flags");
        }
        backoffSettingsMap.put(veryLowPriority, new ConfigValue(86400000L, 86400000L, veryLowFlags));

        // Three entries are put above, so if Priority declares any value beyond these three the
        // call throws; a new Priority constant needs its own entry before this check.
        if (backoffSettingsMap.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }

        new HashMap();
        return new SchedulerConfig(clock, backoffSettingsMap);
    }

    /**
     * anrReport is cast to io.sentry.android.core.anr.g, so any other Comparable fails with
     * ClassCastException; the bytes written are whatever report.a produces, and leaving the try
     * block closes dos and, through it, out.
     */
    @Override
    public void b(Comparable anrReport, OutputStream out) throws IOException {

        io.sentry.android.core.anr.g report = (io.sentry.android.core.anr.g) anrReport;
        try (DataOutputStream dos = new DataOutputStream(out)) {
            report.a(dos);
            dos.flush();
            out.flush();
        }
    }

    // Keeps at most ten copies of a repeating sequence of frames.
    @Override
    public StackTraceElement[] trim(StackTraceElement[] frames) {
        // Maps each frame to the index where it was last seen; a repeat of frame X at index i is
        // tested as the block running from X's previous index up to i.
        HashMap<StackTraceElement, Integer> lastIndex = new HashMap<>();
        StackTraceElement[] trimmed = new StackTraceElement[frames.length];
        int trimmedCount = 0;
        int repeatCount = 1;
        for(int index = 0; index < frames.length; ++index) {
            StackTraceElement frame = frames[index];
            boolean repeated = false;
            Integer previousIndex = (Integer)lastIndex.get(frame);
            if (previousIndex != null) {
                int start = previousIndex;
                int length = index - start;
                // The candidate block must fit in the frames still ahead; e.g. for A B A B A B at
                // index 2, start is 0, length 2, and frames 2..3 are compared with frames 0..1.
                if (index + length <= frames.length) {
                    int matched;
                    for(matched = 0; matched < length && frames[start + matched].equals(frames[index + matched]); ++matched) {
                    }
                    if (matched == length) {
                        repeated = true;
                    }
                }
            }
            lastIndex.put(frame, index);
            if (repeated) {
                int length = index - previousIndex;
                // repeatCount starts at 1 for the first occurrence of a block, so at most nine
                // further copies are kept; later matches are dropped but the index still skips
                // over them.
                if (repeatCount < 10) {
                    System.arraycopy(frames, index, trimmed, trimmedCount, length);
                    trimmedCount += length;
                    repeatCount += 1;
                }
                // With the loop's ++ this jumps past the whole block, and lastIndex is refreshed
                // only for its first frame; in A B A B A B the blocks at 2 and 4 both match and
                // all six frames are kept.
                index += length - 1;
            } else {
                trimmed[trimmedCount] = frames[index];
                ++trimmedCount;
                // Any frame that does not start a repeat ends the run, so a later repetition
                // counts from one again.
                repeatCount = 1;
            }
        }

        StackTraceElement[] result = new StackTraceElement[trimmedCount];
        System.arraycopy(trimmed, 0, result, 0, trimmedCount);
        // When nothing was dropped, including for an empty input, the caller's own array is
        // returned rather than the copy.
        if (trimmedCount < frames.length) {
            frames = result;
        }

        return frames;
    }

    /**
     * Expects a leading short equal to 1, a long timestamp, an int count from 0 to 1000, then per
     * frame a class name, method name, null-file flag, file name and line number. Another leading
     * short, an out-of-range count or input that ends early yields null; any other IOException
     * propagates unchecked.
     */
    @Override
    public Object i(byte[] anrReportInBytes) {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(anrReportInBytes);
        DataInputStream dis = new DataInputStream(byteIn);
        io.sentry.android.core.anr.g report = null;
        try {
            short magic = dis.readShort();
            if (magic == 1) {
                long timestamp = dis.readLong();
                int count = dis.readInt();
                if (count >= 0 && count <= 1000) {
                    StackTraceElement[] stackElements = new StackTraceElement[count];
                    for (int i = 0; i < count; i++) {
                        String className = dis.readUTF();
                        String methodName = dis.readUTF();
                        boolean isFileNull = dis.readBoolean();
                        // The file name is read whether or not the flag is set, keeping the stream
                        // aligned for the next field; the flag only decides whether it is kept.
                        String fileName = dis.readUTF();
                        String resolvedFileName = isFileNull ? null : fileName;
                        int line = dis.readInt();
                        StackTraceElement element = new StackTraceElement(className, methodName, resolvedFileName, line);
                        stackElements[i] = element;
                    }
                    report = new io.sentry.android.core.anr.g(timestamp, stackElements);
                }
            }
        } catch (EOFException e) {
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return report;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        // Returning false reports that this callback does not handle the submenu.
        return false;
    }

    /**
     * The constructor's type picks which flag is read. Cases 0, 4, 5, 6 and 8 narrow a Long to
     * int, keeping its low 32 bits, so 4294967301 (2^32 + 5) becomes 5; case 1 returns the Long,
     * cases 2 and 3 Strings, cases 7 and 9 to 12 and the default Booleans.
     */
    @Override
    public Object getValue() {
        switch (type) {
            case 0: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.u.b()).longValue();
            }
            case 1: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (Long) i3_2.e0.b();
            }
            case 2: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (String) i3_2.c0.b();
            }
            case 3: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (String) i3_2.D.b();
            }
            case 4: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.r0.b()).longValue();
            }
            case 5: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.w.b()).longValue();
            }
            case 6: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.B.b()).longValue();
            }
            case 7: {
                List flags = FlagRegistry.flags;
                z3_2 flagSource = (z3_2) y3_2.b.a.a;
                return (Boolean) A3_2.c.b();
            }
            case 8: {
                List flags = FlagRegistry.flags;
                k3_2 flagSource = (k3_2) j3_2.b.a.a;
                return (int) ((Long) l3_2.a.b()).longValue();
            }
            case 9: {
                List flags = FlagRegistry.flags;
                m4_2 flagSource = (m4_2) l4_2.b.a.a;
                return (Boolean) n4_2.a.b();
            }
            case 10: {
                List flags = FlagRegistry.flags;
                T3_2.b.get();
                return (Boolean) V3_2.h.b();
            }
            case 11: {
                List flags = FlagRegistry.flags;
                q3_2 flagSource = (q3_2) p3_2.b.a.a;
                return (Boolean) r3_2.b.b();
            }
            case 12: {
                List flags = FlagRegistry.flags;
                a4_2 flagSource = (a4_2) Z3_2.b.a.a;
                return (Boolean) b4_2.a.b();
            }
            // Reached by type 13 and by any type without its own case, including the 20 and 28
            // this class creates elsewhere.
            default: {
                L3_2 flagSource = (L3_2) K3_2.b.a.a;
                boolean enabled = (Boolean) M3_2.a.b();
                return new Boolean(enabled);
            }
        }
    }
    @Override
    public void onFailure(Call call, Throwable t) {

    }

    @Override
    public void onResponse(Call call, Response response) {

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked exception escapes as is; the declared return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
