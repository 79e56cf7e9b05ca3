/*
 * One class implements many unrelated callback interfaces, and the int kind chosen at construction
 * selects what getValue and build do. The fourteen shared constants carry kinds 0 to 13. The other
 * methods ignore kind. They cover packet string encoding, a phone number shape check, stack trace
 * trimming, elapsed time, executor creation and reading package signatures. Several interface
 * methods have empty bodies or return null.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import app.concurrent.ExecutorWrapper;
import app.crash.StackTraceTrimmer;
import app.image.AppRequests;
import app.inject.InstanceFactory;
import app.log.LogStore;
import io.socket.parser.IOParser;
import io.socket.parser.Packet;
import app.time.TimeSource;

import com.google.android.gms.internal.measurement.H3_2;
import com.google.android.gms.internal.measurement.I3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.V3_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.g4_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.u4;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.w4_2;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PhoneValidator  implements ValueProvider, InstanceFactory ,com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory,TimeSource, LogStore, io.sentry.hints.Resettable, retrofit2.Callback, StackTraceTrimmer {
    public static final PhoneValidator KIND_0 = new PhoneValidator(0);
    public static final PhoneValidator KIND_1 = new PhoneValidator(1);
    public static final PhoneValidator KIND_2 = new PhoneValidator(2);
    public static final PhoneValidator KIND_3 = new PhoneValidator(3);
    public static final PhoneValidator KIND_4 = new PhoneValidator(4);
    public static final PhoneValidator KIND_5 = new PhoneValidator(5);
    public static final PhoneValidator KIND_6 = new PhoneValidator(6);
    public static final PhoneValidator KIND_7 = new PhoneValidator(7);
    public static final PhoneValidator KIND_8 = new PhoneValidator(8);
    public static final PhoneValidator KIND_9 = new PhoneValidator(9);
    public static final PhoneValidator KIND_10 = new PhoneValidator(10);
    public static final PhoneValidator KIND_11 = new PhoneValidator(11);
    public static final PhoneValidator KIND_12 = new PhoneValidator(12);
    public static final PhoneValidator KIND_13 = new PhoneValidator(13);

    public final int kind;

    public PhoneValidator(int kind) {
        this.kind = kind;
    }

    /**
     * Builds the string form of a packet from its parts, in a fixed order. Example: type 2,
     * namespace "/chat", id 5 and data [1] give "2/chat,5[1]".
     */
    public static String encode(Packet event) {
        StringBuilder sb = new StringBuilder("" + event.type);
        int type = event.type;
        // Only types 5 and 6 carry an attachment count, written as the count followed by "-". For
        // example, type 5 with 1 attachment starts "51-".
        if (5 == type || 6 == type) {
            sb.append(event.attachments);
            sb.append("-");
        }

        String namespace = event.nsp;
        // A null, empty or "/" namespace is left out, so packets on the root namespace have no
        // namespace part.
        if (namespace != null && namespace.length() != 0 && !"/".equals(event.nsp)) {
            sb.append(event.nsp);
            sb.append(",");
        }

        int i = event.id;
        // A negative id means there is no id, and nothing is written for it.
        if (i >= 0) {
            sb.append(i);
        }

        Object body = event.data;
        if (body != null) {
            sb.append(body);
        }

        // Logging uses the IOParser logger name and builds the message only when FINE is enabled.
        Logger logger = Logger.getLogger(IOParser.class.getName());
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("encoded " + event + " as " + sb);
        }
        return sb.toString();
    }

    /**
     * Checks only the "09" prefix and a length of exactly 11. For example, "09123456789" passes
     * but "0912345678" fails. Other characters are not checked, and a null argument throws
     * NullPointerException.
     */
    public static boolean isMobileNumber(String s) {

        return s.startsWith("09") && s.length() == 11;
    }

    @Override
    public Object getValue() {

        switch (this.kind) {
            case 0: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                // Kinds 0, 2, 5 and 7 narrow the stored Long to int, so a value outside int range
                // wraps.
                return (int) ((Long) i3_2.s.b()).longValue();
            }
            case 1: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                // Kinds 1 and 3 return the Long unchanged.
                Long value = (Long) i3_2.d0.b();
                return value;
            }
            case 2: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.p.b()).longValue();
            }
            case 3: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                Long value = (Long) i3_2.j.b();
                return value;
            }
            case 4: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                // Kind 4 returns a String. Kinds 6 and 8 to 12 return a Boolean.
                return (String) i3_2.b0.b();
            }
            case 5: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.X.b()).longValue();
            }
            case 6: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                Boolean value = (Boolean) i3_2.C.b();
                return value;
            }
            case 7: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.i0.b()).longValue();
            }
            case 8: {
                List flags = FlagRegistry.flags;
                v4_2 flagSource = (v4_2) u4.b.a.a;
                Boolean value = (Boolean) w4_2.a.b();
                return value;
            }
            case 9: {
                List flags = FlagRegistry.flags;
                g4_2 flagSource = (g4_2) f4_2.b.a.a;
                Boolean value = (Boolean) h4_2.a.b();
                return value;
            }
            case 10: {
                List flags = FlagRegistry.flags;
                T3_2.b.get();
                Boolean value = (Boolean) V3_2.a.b();
                return value;
            }
            case 11: {
                List flags = FlagRegistry.flags;
                T3_2.b.get();
                Boolean value = (Boolean) V3_2.e.b();
                return value;
            }
            case 12: {
                List flags = FlagRegistry.flags;
                T3_2.b.get();
                Boolean value = (Boolean) V3_2.d.b();
                return value;
            }
            default: {
                // Reached for kind 13 and for any kind outside 0 to 12. It unboxes the flag and
                // then boxes it again as a new Boolean.
                I3_2 flagSource = (I3_2) H3_2.b.a.a;
                boolean value = (Boolean) J3_2.a.b();
                return new Boolean(value);
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public com.bumptech.glide.RequestManager build(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        switch (kind) {
            case 18: {
                return new AppRequests(glide, lifecycle, treeNode, context);
            }
            default:
                return new com.bumptech.glide.RequestManager(glide, lifecycle, treeNode, context);
        }
    }

    @Override
    public String getLogText() {
        // No log text is kept, so this always returns null.
        return null;
    }

    @Override
    public long elapsedTime() {
        // Uses time since boot, which does not jump when the wall clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void writeEntry(long j, String str) {
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor inside a new wrapper, so callers own the
        // result and nothing is shared between calls.
        return new ExecutorWrapper(4, Executors.newSingleThreadExecutor());
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        StackTraceElement[] newStackTrace = new StackTraceElement[1024];
        System.arraycopy(stackTrace, 0, newStackTrace, 0, 512);
        System.arraycopy(
            stackTrace,
            stackTrace.length - 512,
            newStackTrace,
            512,
            512);
        return newStackTrace;
    }

    /**
     * Throws NameNotFoundException when the package is not installed.
     */
    public Signature[] getSignatures( PackageManager packageManager, String packageName)
        throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo =
            packageManager.getPackageInfo(
                packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {}

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {}



}
