/*
 * One class serves many unrelated roles: each constructor fixes an integer kind and fills the
 * untyped slots first and second, and each method casts those slots to the types its role expects.
 * Calling a method on a holder built for another role therefore fails with a ClassCastException or
 * a NullPointerException. The roles include decoding text socket packets and reassembling binary
 * attachments, keeping pre and post animation info per view holder in a pooled map, filtering
 * Sentry diagnostic logging, reacting to phone and OTP screens, feeding paged Retrofit results
 * into LiveData, retrying trigger registration with back-off, and caching fetched settings. Only
 * decodePacket, addBinaryAttachment and getBytes reassign first after construction, so for binary
 * packets a type 5 or 6 header must be decoded before its attachments arrive.
 */
package com.fenlenor.android.data;

import app.dispatch.TaskRunnable;

import com.google.android.gms.common.internal.Preconditions;

import app.competition.MatchmakingFragment;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

import com.google.android.gms.tasks.Tasks;

import analytics.AnalyticsLog;
import analytics.FeatureKeys;
import analytics.RetryTimer;
import analytics.TriggerRegistrar;
import analytics.LogValue;
import analytics.UriSource;
import analytics.UriStore;
import analytics.TriggerManager;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Task;
import com.fenlenor.android.model.FollowResponse;
import com.fenlenor.android.model.LoginModel;
import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.api.callback.OtpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import items.CallbackSlot;

import support.FragmentIntroOneBinding;
import support.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.error.SyncException;
import org.json.JSONTokener;

import app.verification.PhoneInputFragment;

import bridge.SettingsParser;

import settings.CompetitionOverviewBinding;
import settings.CacheStore;
import settings.IdentifierSource;
import settings.SettingsData;

import dispatch.SocketEventDispatcher;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import com.fenlenor.android.model.SessionCache;

import buffers.RingBuffer;

import streams.StreamUtils;

import fetch.SettingsFetcher;

import callables.TaskCallable;

import escapes.JsonEscapes;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import sockets.SocketSession;


import requests.RequestEnvelope;

import resolve.KeyResolver;
import resolve.ResponseListener;

import io.socket.parser.Binary;
import io.socket.parser.DecodingException;
import io.socket.parser.IOParser;
import io.socket.parser.Packet;
import io.socket.parser.Parser;

import socket.SocketCallback;

import app.toast.MessageToaster;

/**
 * Multi-purpose holder: {@code kind} decides what {@code first} and {@code second}
 * hold and which of the implemented callbacks apply.
 */
public final class TaggedHolder implements OnCompleteListener, SocketCallback, OtpView, SuccessContinuation, ResponseListener, ILogger, Callback {
    /**
     * Selects the role, which fixes what first and second hold; it never changes after
     * construction.
     */
    public final int kind;
    /**
     * Role state, reassigned later only by decodePacket, addBinaryAttachment and getBytes.
     */
    public Object first;
    public Object second;

    /**
     * Leaves second null, so it suits only roles that never read second.
     */
    public TaggedHolder(int kind, Object first) {
        this.kind = kind;
        this.first = first;
        this.second = null;
    }

    /** Returns the first argument if it is a JSON object, otherwise null. */
    public static JSONObject firstJsonObject(Object[] args) {
        // Null, an empty array, a JSONArray or a string in the first position all give null rather
        // than an exception.
        if (args != null && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof JSONObject) {
                return (JSONObject) arg;
            }
        }
        return null;
    }

    /** Builds a kind-17 holder from the names and their quoted, escaped byte forms. */
    public static TaggedHolder ofNames(String... names) {
        // Each name becomes one escaped segment, and the segments are handed to Options.of in the
        // same order as the cloned names, so a segment's index matches the name's index.
        try {
            ByteString[] segments = new ByteString[names.length];
            Buffer buffer = new Buffer();
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                // The table is indexed by char value below 128; a null entry means that character
                // is copied unchanged.
                String[] replacements = JsonEscapes.replacements;
                // Writes a double quote (34) before the name.
                buffer.writeByte(34);
                int length = name.length();
                int last = 0;
                // Unchanged runs are copied in bulk: last marks the first character not yet
                // written, and text is flushed only when an escape is needed or at the end.
                for (int j = 0; j < length; j++) {
                    char ch = name.charAt(j);
                    String replacement;
                    if (ch < '\u0080') {
                        replacement = replacements[ch];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (ch == '\u2028') {
                        replacement = "\\u2028";
                    } else {
                        if (ch != '\u2029') {
                            continue;
                        }
                        replacement = "\\u2029";
                    }
                    if (last < j) {
                        buffer.writeUtf8(name, last, j);
                    }
                    buffer.writeUtf8(replacement);
                    last = j + 1;
                }
                if (last < length) {
                    buffer.writeUtf8(name, last, length);
                }
                // The closing quote stays in the segment; the opening one is dropped by the next
                // readByte.
                buffer.writeByte(34);
                buffer.readByte();
                // Reading the whole remaining size empties the buffer, so the next name starts
                // from an empty buffer.
                segments[i] = buffer.readByteString(buffer.size());
            }
            return new TaggedHolder(17, (String[]) names.clone(), Options.of(segments), false);
        } catch (IOException e) {
            // An in-memory Buffer does not fail with I/O errors, so an IOException here is treated
            // as impossible.
            throw new AssertionError(e);
        }
    }

    @Override
    public void onConnected() {
        // Role with a MatchmakingFragment in second; first is handed on to the UI-thread task.
        Log.d("CompetitionSearch", "Socket connected \u2192 join queue");
        Activity activity = ((MatchmakingFragment) this.second).getActivity();
        // getActivity returns null once the fragment is no longer attached, so the event is
        // dropped instead of posted.
        if (activity == null) return;

        // The follow-up work runs on the UI thread, since socket callbacks may arrive on another
        // thread.
        activity.runOnUiThread(new TaskRunnable(this, 10, this.first));
    }

    @Override
    public void log(SentryLevel level, String str, Object... o) {

        // Role 12 wraps another logger: second may be null, in which case every message is
        // discarded.
        ILogger logger = (ILogger) this.second;
        if (logger != null && this.isEnabled(level)) {
            logger.log(level, str, o);
        }

    }

    @Override
    public boolean isEnabled(SentryLevel level) {

        SentryOptions options = (SentryOptions) this.first;
        SentryLevel diagnosticLevel = options.getDiagnosticLevel();
        // A null level is never enabled, even in debug mode.
        if (level == null) {
            return false;
        }
        // Needs debug mode and a level at or above the diagnostic level; with a WARNING threshold,
        // ERROR passes and INFO is dropped.
        return options.isDebug() && level.ordinal() >= diagnosticLevel.ordinal();
    }

    @Override
    public void showOtpSent(int attemptsRemaining, String otpCode) {

        // Role with a PhoneInputFragment in second and the entered phone number in first.
        PhoneInputFragment fragment = (PhoneInputFragment) this.second;
        String format = (String) this.first;

        // The number is stored on the login model before switching screens, so the OTP screen can
        // read it.
        fragment.loginActivity.loginModel.setPhoneNumber(format);
        // The code is shown as a short toast only when it is present and not blank.
        if (otpCode != null && !otpCode.trim().isEmpty()) {
            Toast.makeText(fragment.requireContext(), otpCode, 0).show();
        }
        fragment.loginActivity.showOtpFragment(attemptsRemaining, format);
    }

    @Override
    public void onError(Throwable throwable) {
        SentryLogcatAdapter.d("CompetitionSearch", "connect error", throwable);
        // Connection errors are posted to the UI thread as task 9, and dropped if the fragment has
        // no activity.
        Activity activity = ((MatchmakingFragment) this.second).getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new TaskRunnable(this, 9, throwable));
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void log(SentryLevel level, Throwable th, String str, Object... objArr) {

        // Same filtering as the other log overloads: nothing is forwarded without a logger or when
        // isEnabled rejects the level.
        ILogger logger = (ILogger) this.second;
        if (logger != null && this.isEnabled(level)) {
            logger.log(level, th, str, objArr);
        }

    }

    @Override
    public void log(SentryLevel level, String str, Throwable th) {

        // Same filtering as the other log overloads, for the message plus throwable form.
        ILogger logger = (ILogger) this.second;
        if (logger != null && this.isEnabled(level)) {
            logger.log(level, str, th);
        }
    }

    public void addBinaryAttachment(byte[] data) {
        // first holds the state decodePacket stored for a binary packet: the pending packet plus
        // the attachment buffers received so far.
        FragmentIntroOneBinding reconstructor = (FragmentIntroOneBinding) this.first;
        if (reconstructor == null) {
            // A binary frame with no pending header is a protocol error, so it throws rather than
            // being dropped.
            throw new RuntimeException("got binary data when not reconstructing a packet");
        } else {
            ((ArrayList) reconstructor.buffers).add(data);
            Packet reconstructedPacket = null;
            // Once the number of buffers reaches the header's attachment count, the packet is
            // rebuilt; with a count of 2, the first call only stores data and the second completes
            // the packet.
            if (((ArrayList) reconstructor.buffers).size() == ((Packet) reconstructor.pending).attachments) {
                reconstructedPacket = (Packet) reconstructor.pending;
                byte[][] binaryData = (byte[][]) ((ArrayList) reconstructor.buffers).toArray(new byte[((ArrayList) reconstructor.buffers).size()][]);
                reconstructedPacket = Binary.reconstructPacket(reconstructedPacket, binaryData);
                // A count of -1 marks the packet as fully reconstructed.
                reconstructedPacket.attachments = -1;
                reconstructor.pending = null;
                reconstructor.buffers = new ArrayList();
            }

            if (reconstructedPacket != null) {
                // Clearing first means the next binary frame throws until a new binary header is
                // decoded.
                this.first = null;
                // The decoded-packet callback in second is optional; with none set, the packet is
                // simply not delivered.
                Parser.Decoder.Callback socket = (Parser.Decoder.Callback) this.second;
                if (socket != null) {
                    Object[] items = new Object[]{reconstructedPacket};
                    socket.call((Packet) items[0]);
                }
            }

        }
    }

    public void setPostCallback(ViewHolder key, ItemHolderInfo callback) {
        // Role 21: first maps each view holder to a pooled CallbackSlot; an entry is created on
        // first use.
        SimpleArrayMap map = (SimpleArrayMap) this.first;
        CallbackSlot info = (CallbackSlot) map.get(key);
        if (info == null) {
            info = CallbackSlot.obtain();
            map.put(key, info);
        }
        info.postInfo = callback;
        // Bit 8 marks post info as present; consumeFlag reads and clears it.
        info.flags |= 8;
    }

    /**
     * Envelopes are keyed by the resolver in second; an envelope with an existing key replaces the
     * older one.
     */
    public void register(RequestEnvelope queue) {
        ((ConcurrentHashMap) first).put(((KeyResolver) second).keyFor(queue), queue);
    }

    public Method getMethod() {
        // Plain accessor for the role that keeps a Method in first; getCachedMethod reads second
        // instead.
        return (Method) this.first;
    }

    /**
     * Parses an encoded packet: type digit, optional attachment count ending in '-',
     * optional namespace starting with '/' and ending in ',', optional numeric id,
     * then optional JSON data.
     */
    public void decodePacket(String encoded) {
        // Input must be non-empty, because charAt(0) throws on an empty string.
        int length = encoded.length();
        boolean valid = false;
        int type;
        // Character.getNumericValue also maps letters (a is 10), so a letter here fails the range
        // check below.
        Packet p = new Packet(type = Character.getNumericValue(encoded.charAt(0)));
        if (type < 0 || type > 6) {
            throw new DecodingException("unknown packet type " + p.type);
        }
        int i;
        // Binary packet types 5 and 6 carry a digit count ending in '-': for "51-[...]" the loop
        // collects "1" and attachments becomes 1.
        if (5 == type || 6 == type) {
            if (!encoded.contains("-") || length <= 1) {
                throw new DecodingException("illegal attachments");
            }

            StringBuilder sb = new StringBuilder();
            // After the loop, i points at the '-', and later parsing continues after it.
            i = 0;
            while (encoded.charAt(++i) != '-') {
                sb.append(encoded.charAt(i));
            }

            p.attachments = Integer.parseInt(sb.toString());
        } else {
            i = 0;
        }

        // A namespace starts with '/' and runs up to a comma or the end of input; the comma is
        // consumed, and the default is "/".
        if (length > i + 1 && '/' == encoded.charAt(i + 1)) {
            StringBuilder sb = new StringBuilder();

            while (true) {
                ++i;
                char c = encoded.charAt(i);
                if (',' == c) {
                    break;
                }

                sb.append(c);
                if (i + 1 == length) {
                    break;
                }
            }

            p.nsp = sb.toString();
        } else {
            p.nsp = "/";
        }

        // The id loop steps back one on the first non-digit, so i rests on the id's last character
        // and data parsing starts right after it.
        if (length > i + 1 && Character.getNumericValue(encoded.charAt(i + 1)) > -1) {
            StringBuilder sb = new StringBuilder();

            while (true) {
                ++i;
                char c = encoded.charAt(i);
                // getNumericValue accepts letters too, so an id like "1a" is collected whole,
                // fails parseInt, and is reported as an invalid payload.
                if (Character.getNumericValue(c) < 0) {
                    --i;
                    break;
                }

                sb.append(c);
                if (i + 1 == length) {
                    break;
                }
            }

            try {
                // For "2/chat,7[\"msg\"]" this yields namespace "/chat" and id 7; the data ["msg"]
                // then follows.
                p.id = Integer.parseInt(sb.toString());
            } catch (NumberFormatException e) {
                throw new DecodingException("invalid payload");
            }
        }

        // Data is optional; when present it must parse as one JSON value and match the shape its
        // type allows.
        if (length > i + 1) {
            Object data;
            try {
                encoded.charAt(i + 1);
                JSONTokener jsonTokener = new JSONTokener(encoded.substring(i + 1));
                data = jsonTokener.nextValue();
                p.data = data;
            } catch (JSONException e) {
                Logger.getLogger(IOParser.class.getName()).log(Level.WARNING, "An error occured while retrieving data from JSONTokener", e);
                throw new DecodingException("invalid payload");
            }

            switch (p.type) {
                case 0:
                case 4:
                    // Types 0 and 4 need an object, and type 1 passes only when the tokenizer
                    // yields Java null.
                    valid = data instanceof JSONObject;
                    break;
                case 1:
                    valid = data == null;
                    break;
                case 2:
                case 5:
                    // Types 2 and 5 need a non-empty array whose first element is not JSON null,
                    // while types 3 and 6 accept any array.
                    valid = data instanceof JSONArray && ((JSONArray) data).length() > 0 && !JSONObject.NULL.equals(((JSONArray) data).opt(0));
                    break;
                case 3:
                case 6:
                    valid = data instanceof JSONArray;
                    break;
                default:
                    break;
            }

            if (!valid) {
                throw new DecodingException("invalid payload");
            }
        }

        // Building the debug string only when FINE logging is on avoids string concatenation for
        // every packet.
        if (Logger.getLogger(IOParser.class.getName()).isLoggable(Level.FINE)) {
            Logger.getLogger(IOParser.class.getName()).fine("decoded " + encoded + " as " + p);
        }

        // Non-binary packets go straight to the callback in second.
        if (5 != p.type && 6 != p.type) {
            Parser.Decoder.Callback socket = (Parser.Decoder.Callback) this.second;
            if (socket != null) {
                Object[] items = new Object[]{p};
                socket.call((Packet) items[0]);
            }
        } else {
            // A binary header is parked in first until addBinaryAttachment has collected its
            // buffers; a header that declares zero attachments is delivered at once.
            FragmentIntroOneBinding tempObj = new FragmentIntroOneBinding(13);
            tempObj.pending = p;
            tempObj.buffers = new ArrayList();
            this.first = tempObj;
            if (((Packet) tempObj.pending).attachments == 0) {
                Parser.Decoder.Callback socket = (Parser.Decoder.Callback) this.second;
                if (socket != null) {
                    Object[] items = new Object[]{p};
                    socket.call((Packet) items[0]);
                }
            }
        }

    }

    @Override
    public void onMessage(String message) {
        switch (kind) {
            // Role 4 shows the message as a toast and restyles the fragment's trigger button.
            case 4:
                {
                    PhoneInputFragment fragment = (PhoneInputFragment) this.second;
                    Toast.makeText(fragment.requireContext(), message, 0).show();
                    AppUtils.styleRegularButtonPrimary((FButton) fragment.binding.trigger, fragment.requireActivity());
                    return;
                }
            default:
                ((SocketSession) this.first).handleMessage(message);
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        ((Map) ((io.sentry.internal.debugmeta.c_2) this.second).c).remove((TaskCompletionSource) this.first);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ((MutableLiveData) this.first).setValue(null);
        Boolean hasMore = Boolean.FALSE;
        ((MutableLiveData) this.second).setValue(hasMore);
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean successful = response.isSuccessful();
        MutableLiveData hasMore = (MutableLiveData) this.second;
        MutableLiveData items = (MutableLiveData) this.first;
        // A response with an error status or an empty body is treated like a failure, with null
        // items and false.
        if (successful && response.body() != null) {
            items.setValue(((FollowResponse) response.body()).getData());
            hasMore.setValue(((FollowResponse) response.body()).isHasMore());
        } else {
            items.setValue(null);
            hasMore.setValue(Boolean.FALSE);
        }
    }

    @Override
    public void showRetryAfter(int attemptsRemaining) {
        // Same phone number handoff as showOtpSent, but it shows a fixed resource message instead
        // of the code.
        PhoneInputFragment fragment = (PhoneInputFragment) this.second;
        LoginModel model = fragment.loginActivity.loginModel;
        String format = (String) this.first;
        model.setPhoneNumber(format);
        Context context = fragment.requireContext();
        new MessageToaster(context, context.getText(2131952260), 1, 4).show();
        fragment.loginActivity.showOtpFragment(attemptsRemaining, format);
    }

    @Override
    public void showError(String message) {
        // Errors reuse onMessage, so for kind 4 they appear as a toast and also restyle the
        // button.
        onMessage(message);
    }

    public Method getCachedMethod() {
        // Plain accessor for the role that keeps a Method in second.
        return (Method) this.second;
    }

    public String getStringResource(String str) {

        // Role 2: first is the app Resources and second the package name the constructor resolved.
        Resources resources = (Resources) this.first;
        String str2 = (String) this.second;
        int identifier = resources.getIdentifier(str, "string", str2);
        // getIdentifier returns 0 when no string has that name, which is turned into null rather
        // than an exception.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);

    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 19:
                // Role 19 prints the first nine ring buffer items and then the buffer's own
                // string; with first null it prints "[ ] null".
                StringBuilder builder = new StringBuilder();
                builder.append("[ ");
                if (this.first != null) {

                    int index;
                    for (index = 0; index < 9; ++index) {
                        builder.append(((RingBuffer) this.first).items[index]).append(" ");
                    }

                }
                return builder.append("] ").append(((RingBuffer) this.first)).toString();
            default:
                return super.toString();
        }
    }

    public void onRegistrationFailed(Throwable throwable) {
        // Role 8: second is the registrar whose queue, delay and timer this method updates, and
        // first is the URI that failed.
        TriggerRegistrar registrar = (TriggerRegistrar) this.second;
        registrar.reset();
        registrar.registering = false;
        TriggerManager manager = (TriggerManager) registrar.manager;
        // 1: retriable, 2: retry with back-off, 3: drop the URI
        int outcome = 2;
        // With async triggers disabled, every failure takes the back-off path.
        if (manager.config.isEnabled(null, FeatureKeys.TRIGGER_ASYNC_ENABLED)) {
            String message = throwable.getMessage();
            // The rate-limit flag is cleared on each failure and set again only for retriable
            // errors whose message mentions "Background".
            registrar.rateLimited = false;
            if (message != null) {
                // Illegal-state errors, messages mentioning garbage collection and a
                // ServiceUnavailableException count as retriable; a security error drops the URI
                // unless its message ends with READ_DEVICE_CONFIG, and a null message leaves
                // back-off.
                if (throwable instanceof IllegalStateException || (message.contains("garbage collected")) || (throwable.getClass().getSimpleName().equals("ServiceUnavailableException"))) {
                    if (message.contains("Background")) {
                        registrar.rateLimited = true;
                    }
                    outcome = 1;
                } else if (throwable instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    outcome = 3;
                }
            }
        }
        UriSource source = (UriSource) this.first;
        AnalyticsLog log = manager.log;
        if (outcome == 1) {
            TriggerManager.lock(log);
            LogValue appId = AnalyticsLog.of(manager.describe().id());
            LogValue error = AnalyticsLog.of(throwable.toString());
            log.warnLog.logWith(appId, error, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
            // A retriable error resets the delay and queues the URI without starting the timer
            // here.
            registrar.delaySeconds = 1;
            registrar.pendingUris().add(source);
        } else if (outcome == 2) {
            registrar.pendingUris().add(source);
            // When the delay has grown past the configured maximum, it is reset to 1 and no timer
            // is scheduled for this failure.
            if (registrar.delaySeconds > ((Integer) FeatureKeys.MAX_RETRY_DELAY.get(null)).intValue()) {
                registrar.delaySeconds = 1;
                TriggerManager.lock(log);
                log.warnLog.logWith(AnalyticsLog.of(manager.describe().id()), AnalyticsLog.of(throwable.toString()), "registerTriggerAsync failed. May try later. App ID, throwable");
            } else {
                TriggerManager.lock(log);
                log.warnLog.logWithArgs("registerTriggerAsync failed. App ID, delay in seconds, throwable", AnalyticsLog.of(manager.describe().id()), AnalyticsLog.of(String.valueOf(registrar.delaySeconds)), AnalyticsLog.of(throwable.toString()));
                int delay = registrar.delaySeconds;
                if (registrar.retryTimer == null) {
                    registrar.retryTimer = new RetryTimer(registrar, manager, 1);
                }

                RetryTimer timer = registrar.retryTimer;
                // The delay doubles after each scheduled retry, so consecutive failures wait 1, 2,
                // 4, 8 seconds until the maximum is passed.
                timer.schedule(delay * 1000L);
                registrar.delaySeconds += delay;
            }
        } else {
            TriggerManager.lock(log);
            LogValue appId = AnalyticsLog.of(manager.describe().id());
            log.errorLog.logWith(appId, throwable, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
            // A dropped URI is still recorded in the store, and the queue is then processed with
            // the delay reset.
            sendUriSources();
            registrar.delaySeconds = 1;
            registrar.drainQueue();
        }

    }

    public byte[] getBytes() throws Exception {
        // Lazy load: the loader in second runs only while first is null, so a null result is
        // retried on the next call; loader exceptions propagate.
        if ((byte[]) this.first == null) {
            Callable loader = (Callable) this.second;
            if (loader != null) {
                this.first = (byte[]) loader.call();
            }
        }

        byte[] bytes = (byte[]) this.first;
        // An empty array stands in for missing data, so callers never receive null.
        return bytes == null ? new byte[0] : bytes;
    }

    public ItemHolderInfo consumeFlag(ViewHolder item, int flag) {
        SimpleArrayMap map = (SimpleArrayMap) this.first;
        // Role 21 lookup: a missing holder, slot or flag bit yields null and leaves the map
        // unchanged.
        int index = map.indexOfKey(item);
        if (index < 0) {
            return null;
        }

        CallbackSlot slot = (CallbackSlot) map.valueAt(index);
        if (slot == null) {
            return null;
        }

        if ((slot.flags & flag) == 0) {
            return null;
        }

        // The requested bit is cleared before choosing which info to return: 4 selects pre info
        // and 8 selects post info.
        int remaining = slot.flags & (~flag);
        slot.flags = remaining;
        ItemHolderInfo result;
        if (flag == 4) {
            result = slot.preInfo;
        } else {
            if (flag != 8) {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            result = slot.postInfo;
        }
        // The slot is freed once neither bit 4 nor bit 8 remains: flags 12 minus 8 keeps it, while
        // flags 9 minus 8 leaves 1 and frees it, since bit 1 is ignored here.
        if ((remaining & 12) == 0) {
            map.removeAt(index);
            slot.flags = 0;
            slot.preInfo = null;
            slot.postInfo = null;
            CallbackSlot.pool.release(slot);
        }

        return result;
    }

    public void clearPendingFlag(ViewHolder item) {
        CallbackSlot slot = (CallbackSlot) ((SimpleArrayMap) this.first).get(item);
        if (slot == null) {
        } else {
            // Masking with -2 clears only bit 1; the pre and post bits are left as they are.
            slot.flags &= -2;
        }
    }

    public void removeEntry(ViewHolder item) {
        int index;
        LongSparseArray keys = (LongSparseArray) this.second;
        // The array is searched from the end for the identical holder, and only that first match
        // is removed.
        for (index = keys.size() - 1; index >= 0; --index) {
            if (item != keys.valueAt(index)) {
                continue;
            }

           keys.removeAt(index);

            break;
        }

        // The slot is reset before being returned to the pool, so a later obtain starts empty.
        CallbackSlot slot = (CallbackSlot) ((SimpleArrayMap) this.first).remove(item);
        if (slot == null) {
        } else {
            slot.flags = 0;
            slot.preInfo = null;
            slot.postInfo = null;
            CallbackSlot.pool.release(slot);
        }


    }

    public void sendUriSources() {
        // Under the store's lock, the failed URI's timestamp is added to the store's table,
        // replacing any older time for the same source id.
        TriggerManager manager = (TriggerManager) ((TriggerRegistrar) this.second).manager;
        UriStore store = manager.store;
        TriggerManager.lockStore(store);
        SparseArray entries = store.entries();
        UriSource source = (UriSource) this.first;
        entries.put(source.source, source.timestamp);
        UriStore target = manager.store;
        TriggerManager.lockStore(target);
        // The table is copied into parallel arrays; SparseArray keeps keys ascending, so
        // sources[i] pairs with timestamps[i].
        int[] sources = new int[entries.size()];
        long[] timestamps = new long[entries.size()];
        int index;
        for (index = 0; index < entries.size(); ++index) {
            sources[index] = entries.keyAt(index);
            timestamps[index] = ((Long) entries.valueAt(index)).longValue();
        }

        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", sources);
        bundle.putLongArray("uriTimestamps", timestamps);
        // The bundle is rebuilt from all entries each time, so it always reflects the whole table.
        target.uriBundle.set(bundle);
    }

    @Override
    public Task then(Object arg) {
        try {
            Void unused = (Void) arg;
            // Future.get blocks the current thread until the fetch on the executor finishes; a
            // null result leaves cache and state untouched.
            JSONObject settingsJson = (JSONObject) ((SettingsFetcher) this.first).dispatcher.executor.submit(new TaskCallable(5, this)).get();
            if (settingsJson != null) {
                CompetitionOverviewBinding controller = (CompetitionOverviewBinding) this.second;
                SettingsData settings = ((SettingsParser) controller.parser).parse(settingsJson);
                long expiresAt = settings.expiresAt;
                CacheStore cacheStore = (CacheStore) controller.cacheStore;
                // Level 2 is Log.VERBOSE, so the message appears only when verbose logging is
                // enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
                }

                SentryFileWriter writer = null;
                try {
                    // expires_at is added before writing, so the cached file carries its own
                    // expiry.
                    settingsJson.put("expires_at", expiresAt);
                    writer = new SentryFileWriter(cacheStore.file);
                    writer.write(settingsJson.toString());
                    writer.flush();
                } catch (Exception e) {
                    // Cache write failures are only logged: the new settings are still published
                    // below.
                    SentryLogcatAdapter.d("FirebaseCrashlytics", "Failed to cache settings", e);
                } finally {
                    // Closing runs in finally even when the writer was never created, and close
                    // errors are not rethrown.
                    StreamUtils.closeQuietly(writer, "Failed to close settings writer.");
                }

                CompetitionOverviewBinding.logSettings("Loaded settings: ", settingsJson);
                String instanceIdentifier = ((IdentifierSource) controller.idSource).instanceIdentifier;
                // The instance identifier saved with the fetch is persisted, so later runs can
                // compare against it.
                SharedPreferences.Editor editor = ((Context) controller.context)
                        .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
                editor.putString("existing_instance_identifier", instanceIdentifier);
                editor.apply();
                ((AtomicReference) controller.settingsRef).set(settings);
                ((TaskCompletionSource) ((AtomicReference) controller.taskRef).get()).trySetResult(settings);
            }
            // On any path that does not throw, the continuation completes with a null result.
            return Tasks.forResult(null);
        } catch (Throwable thrown) {
            // Checked exceptions from get or parsing are rethrown unchanged without wrapping.
            throw rethrow(thrown);
        }
    }

    public TaggedHolder(int kind, Object first, Object second, boolean flag) {
        // General constructor; the boolean only selects this overload and is not stored.
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public TaggedHolder(int kind, Object second, boolean flag) {
        // Leaves first null.
        this.kind = kind;
        this.second = second;
    }

    public TaggedHolder(Object second, int kind, Object first) {
        // Same as the general constructor, but with second passed before kind.
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public TaggedHolder(TriggerRegistrar registrar, UriSource source) {
        this.kind = 8;
        this.first = source;
        // The registrar must be non-null, while the URI source is not checked.
        Objects.requireNonNull(registrar);
        this.second = registrar;
    }

    public TaggedHolder(Context context) {
        this.kind = 2;
        Preconditions.checkNotNull(context);
        Resources resources = context.getResources();
        this.first = resources;
        // Stores the package name that owns a fixed app resource; getStringResource resolves names
        // within it.
        this.second = resources.getResourcePackageName(2131951880);
    }

    public TaggedHolder(SocketEventDispatcher binding) {
        // Role 20 keeps the dispatcher in first and leaves second null.
        this.kind = 20;
        this.first = binding;
    }

    public TaggedHolder(SentryOptions options, ILogger logger) {
        this.kind = 12;
        // Options are required, but the wrapped logger may be null, in which case the log methods
        // drop everything.
        io.sentry.util.Objects.requireNonNull(options, "SentryOptions is required.");
        this.first = options;
        this.second = logger;
    }

    public TaggedHolder(AppDatabase_Impl database) {
        // Role 0 keeps the database in first and an adapter built over it in second.
        this.kind = 0;
        this.first = database;
        this.second = new DatabaseAdapter(database, 9);
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        // Only kind 21 gets the holder map and sparse array; other kinds leave both slots null.
        switch (kind) {
            case 21:
                this.first = new SimpleArrayMap(0);
                this.second = new LongSparseArray();
                return;
            default:
                return;
        }
    }

    public TaggedHolder(RelativeLayout layout, FButton button, ImageView image, LottieAnimationView view) {
        // Only the button and image are kept; the layout and animation view arguments are not
        // stored.
        this.kind = 16;
        this.first = button;
        this.second = image;
    }

    public TaggedHolder(SessionCache cache) {
        this.kind = 5;
        // The map is synchronized, so it can be shared across threads.
        this.second = Collections.synchronizedMap(new HashMap<>());
        this.first = cache;
    }

    public TaggedHolder(KeyResolver resolver) {
        this.kind = 11;
        // A concurrent map, so register can be called from several threads.
        this.first = new ConcurrentHashMap<>();
        this.second = resolver;
    }

    public TaggedHolder(Animator animator) {
        this.kind = 9;
        // Role 9 leaves first null and keeps the animator in second.
        this.first = null;
        this.second = animator;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With erasure the cast to T is unchecked, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
