/*
 * Keeps six untyped slots whose meaning depends on which constructor filled them, and most
 * instance methods cast the slots they read back to the types one constructor stored, so each such
 * method works only on holders from that constructor. Holders built from a Context act as a
 * per-user recovery store: a single-thread executor runs lookups, checks and removals one at a
 * time in submission order, and results come back through consumers. The no-argument holder
 * carries id arrays that getColorStateList searches, beside static helpers that build tint lists
 * and layered progress drawables. The service holder fills a request Bundle in addMessagingFields,
 * which sendMessage calls before choosing a transport by service version.
 */
package app.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

import io.sentry.android.core.A0_2;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.handlers.ActionRunner;
import com.google.android.gms.tasks.Tasks;
import app.storage.HeartBeatController;
import app.storage.HeartBeatSource;
import app.storage.HeartBeatStorage;
import appcore.AppHandle;
import callbacks.ApiCallback;
import colors.ColorContrast;
import com.fenlenor.android.util.Telemetry;
import continuations.HolderContinuation;
import exec.SimpleExecutor;
import gms.ServiceMetadata;
import inject.ComponentProvider;
import installations.InstallationToken;
import installations.InstallationsApi;
import installations.InstallationsClient;
import jobs.StorageUpdate;
import json.JsonCodec;
import mapping.ActionMapper;
import platform.ClientInfo;
import resources.ColorLists;
import rpc.Continuations;
import rpc.DirectExecutor;
import rpc.LikeCallback;
import rpc.RpcClient;
import rpc.RpcRequest;
import com.google.android.gms.tasks.Task;
import app.text.HtmlJoiner;
import app.toast.MessageToaster;
import widgets.DrawableLookup;
import widgets.ThemeColors;
import widgets.TintFilters;
import work.QueuedAction;

/**
 * Holder whose six slots are filled differently by each constructor.
 */
public final class AvatarUploadHolder {

    /**
     * Prefix of every non-null key getUserKey returns; the signed-in branch spells the same text
     * inline.
     */
    private static final String NAMESPACE = "user:";

    /**
     * Each slot's type depends on the constructor: views, recovery-store objects, id arrays,
     * service components or strings, so read a slot only as the constructor that built this holder
     * stored it.
     */
    public final Object materialViewGroup;
    public final Object statusChip;
    public final Object progressBar;
    public final Object progressRow;
    public final Object materialRoot;
    public final Object errorChip;

    public AvatarUploadHolder(ViewGroup group, View statusChip, View progressBar, View progressRow,
                              View materialRoot, View errorChip) {
        this.materialViewGroup = group;
        this.statusChip = statusChip;
        this.progressBar = progressBar;
        this.progressRow = progressRow;
        this.materialRoot = materialRoot;
        this.errorChip = errorChip;
    }

    /**
     * Defaults to the study flow.
     */
    public AvatarUploadHolder(Context context) {
        this(context, "study");
    }

    public AvatarUploadHolder(Context context, String flow) {
        this.progressRow = Executors.newSingleThreadExecutor();
        this.materialRoot = new Handler(Looper.getMainLooper());
        this.errorChip = new JsonCodec();
        // Only the three listed flows are accepted; any other, e.g. "exam", throws, and a null
        // flow throws NullPointerException at the first equals.
        if (!flow.equals("study") && !flow.equals("practice") && !flow.equals("review")) {
            throw new IllegalArgumentException("Unknown recovery flow");
        }
        // Must be set before getUserKey, which casts statusChip to Context; the application
        // context outlives any Activity passed in.
        this.statusChip = context.getApplicationContext();
        // The owner key is fixed here and is null when no user is signed in; isCurrentUser later
        // compares it with a fresh getUserKey, so the store turns inactive once the user changes.
        this.materialViewGroup = getUserKey();
        // One preferences file per flow, e.g. "practice_attempt_recovery_v1"; mode 0 is
        // Context.MODE_PRIVATE.
        this.progressBar = context.getSharedPreferences(flow.concat("_attempt_recovery_v1"), 0);
        // The aliases refer to the same objects, so either name sees the same key, executor,
        // preferences and handler.
        this.owner = this.materialViewGroup;
        this.executor = this.progressRow;
        this.prefs = this.progressBar;
        this.mainHandler = this.materialRoot;
    }

    /**
     * Fills every slot with an int array of resource ids; getColorStateList searches statusChip,
     * materialRoot and errorChip with contains.
     */
    public AvatarUploadHolder() {
        this.materialViewGroup = new int[]{2131230927, 2131230925, 2131230851};
        this.statusChip = new int[]{2131230875, 2131230910, 2131230882, 2131230877, 2131230878, 2131230881,
                2131230880};
        this.progressBar = new int[]{2131230924, 2131230926, 2131230868, 2131230920, 2131230921, 2131230922,
                2131230923};
        this.progressRow = new int[]{2131230900, 2131230866, 2131230899};
        this.materialRoot = new int[]{2131230918, 2131230928};
        this.errorChip = new int[]{2131230854, 2131230860, 2131230855, 2131230861};
    }

    /**
     * ensureActive runs before the context is read; the RpcClient built from that context is kept
     * in progressBar for sendMessage.
     */
    public AvatarUploadHolder(AppHandle firebaseApp, A0_2 appMetadata, ComponentProvider clientInfoProvider,
                              ComponentProvider heartBeatProvider, InstallationsApi installations) {
        int sequence = RpcClient.sequence;
        firebaseApp.ensureActive();
        Context appContext = firebaseApp.context;
        RpcClient rpc = new RpcClient(appContext);
        this.materialViewGroup = firebaseApp;
        this.statusChip = appMetadata;
        this.progressBar = rpc;
        this.progressRow = clientInfoProvider;
        this.materialRoot = heartBeatProvider;
        this.errorChip = installations;
    }

    /**
     * The root layout is not stored; the other six arguments fill the slots in order.
     */
    public AvatarUploadHolder(FrameLayout root, FButton colorChangeProfile,
                              EditText preview, EditText colorValueInput,
                              ImageView clearButton, LottieAnimationView animation,
                              ProgressBar loading) {
        this.materialViewGroup = colorChangeProfile;
        this.statusChip = preview;
        this.progressBar = colorValueInput;
        this.progressRow = clearButton;
        this.materialRoot = animation;
        this.errorChip = loading;
    }

    /**
     * Prefers the trimmed user id, e.g. " 42 " gives "user:42"; a null or blank id falls back to
     * the student id, e.g. 7 gives "user:7", and a negative student id means no user, so null is
     * returned.
     */
    public String getUserKey() {
        Context context = (Context) statusChip;
        String userId = app.session.StudentSession.getUserId(context);
        if (userId != null && !userId.trim().isEmpty()) {
            return "user:" + userId.trim();
        }

        int sessionKey = app.session.StudentSession.getStudentId(context);
        if (sessionKey < 0) {
            return null;
        }

        return NAMESPACE + sessionKey;
    }

    /**
     * The recovery store's owner key and executor under the names its callers read (StudyFragment,
     * ReadinessFragment): the same objects as materialViewGroup and progressRow, set only by the
     * Context constructors.
     */
    public Object owner;
    public Object executor;
    /** Its preferences and main-thread handler, under the names RecoveryTask reads (progressBar, materialRoot). */
    public Object prefs;
    public Object mainHandler;

    /** The store is usable while its owner is still the signed-in user. */
    public boolean isActive() {
        return isCurrentUser();
    }

    /** Preference keys of this owner's recoveries start with this. */
    public String keyPrefix() {
        return buildKey();
    }

    /** Hands the newest valid recovery (of sessionId, or of any session when null) to the consumer on the main thread. */
    public void loadRecovery(String sessionId, Consumer consumer) {
        // Runs on the holder's single-thread executor, so it sees the effect of any clear queued
        // before it.
        runInBackground(sessionId, consumer);
    }

    /** Removes the stored recovery of the session. */
    public void clear(String sessionId) {
        // A null session id queues nothing.
        enqueue(sessionId);
    }

    /** Tells the consumer (on the main thread) whether a recovery of the session is stored. */
    public void checkSession(String sessionId, final Consumer consumer) {
        // Same ActionRunner mode as loadRecovery, with the consumer wrapped so it gets true for
        // any non-null recovery and false otherwise.
        ActionRunner task = new ActionRunner(this, sessionId, new Consumer() {
            @Override
            public void accept(Object recovery) {
                consumer.accept(recovery != null);
            }
        }, 20);
        ((ExecutorService) progressRow).execute(task);
    }

    /** As checkSession, for the readiness screen's topic clicks (BambooClickAction). */
    public void resolve(String sessionId, Consumer consumer) {
        checkSession(sessionId, consumer);
    }

    /**
     * The continuation is built with this holder and runs on a new SimpleExecutor once
     * previousTask completes; the returned task completes with the continuation's task.
     */
    public Task continueWithRecovery(Task previousTask) {
        return previousTask.continueWithTask(new SimpleExecutor(1), new HolderContinuation(0, this));
    }

    /**
     * The fragment goes in errorChip and the five strings in the other slots; updateAvatar reads
     * only the fragment.
     */
    public AvatarUploadHolder(SettingsFragment owner, String openProfileExplorer, String exportDataClick,
                              String contactRequestClick, String shareClick, String submitUpdate) {
        this.errorChip = owner;
        this.materialViewGroup = openProfileExplorer;
        this.statusChip = exportDataClick;
        this.progressBar = contactRequestClick;
        this.progressRow = shareClick;
        this.materialRoot = submitUpdate;
    }

    public void updateAvatar(String targetPath) {
        SettingsFragment owner = (SettingsFragment) errorChip;
        // A null binding means the fragment has no view, so the method returns before touching its
        // context or reporting anything.
        if (owner.binding == null) {
            return;
        }
        Telemetry.reportEvent("avatar_update_failed",
                Telemetry.mapOf("surface", "settings"));
        Context context = owner.requireContext();
        new MessageToaster(context, targetPath, 0, 4).show();
        owner.fetchProfile();
    }

    /**
     * Reads the owner key from materialViewGroup, so on Context holders it is the key captured at
     * construction, joined with ":" through HtmlJoiner.end.
     */
    public String buildKey() {
        return HtmlJoiner.end(new StringBuilder(), (String) materialViewGroup, ":");
    }

    /**
     * False when the holder has no owner key, and false once getUserKey returns a different key or
     * null, e.g. after another user signs in.
     */
    public boolean isCurrentUser() {
        String authorKey = (String) materialViewGroup;
        return authorKey != null && authorKey.equals(getUserKey());
    }

    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    public static boolean contains(int[] list, int value) {
        for (int candidate : list) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList uses the first matching spec, so disabled wins over pressed and focused, and
     * the empty state last is the default that yields fallbackColor; pressed and focused both get
     * ColorContrast.composite of the theme color and fallbackColor, and a fallback of 0 makes the
     * default entry 0.
     */
    public static ColorStateList buildColorStateList(Context context, int fallbackColor) {
        int[] colors = new int[4];
        int disabled = ThemeColors.getColor(context, 2130968838);
        colors[0] = ThemeColors.getDisabledColor(context, 2130968833);
        return new ColorStateList(
                new int[][]{ThemeColors.DISABLED_STATE, ThemeColors.PRESSED_STATE, ThemeColors.FOCUSED_STATE,
                        ThemeColors.EMPTY_STATE},
                new int[]{
                        colors[0],
                        ColorContrast.composite(disabled, fallbackColor),
                        ColorContrast.composite(disabled, fallbackColor),
                        fallbackColor,
                }
        );
    }

    /**
     * Builds the background, secondary-progress and progress layers of a progress drawable.
     */
    public static LayerDrawable createProgressDrawable(
            DrawableLookup resourceManager,
            Context context,
            int size) {
        // size is a dimension resource id resolved to whole pixels; both layers become
        // fillTarget-by-fillTarget squares, e.g. 48 by 48.
        int fillTarget = context.getResources().getDimensionPixelSize(size);

        Drawable resizableMenu = resourceManager.getDrawable(context, 2131230914);
        Drawable noBackground = resourceManager.getDrawable(context, 2131230915);

        BitmapDrawable fillBack;
        BitmapDrawable filledFill;

        // A bitmap drawable already at the exact square size is reused, and the progress layer
        // wraps its bitmap in a second drawable so the tile mode set below leaves the background
        // unchanged.
        if (resizableMenu instanceof BitmapDrawable && resizableMenu.getIntrinsicWidth() == fillTarget && resizableMenu.getIntrinsicHeight() == fillTarget) {
            fillBack = (BitmapDrawable) resizableMenu;
            filledFill = new BitmapDrawable(fillBack.getBitmap());
        } else {
            // Any other drawable, or a bitmap of another size, is drawn into a new ARGB_8888
            // square, which both layers wrap in separate drawables.
            Bitmap rebuilt = Bitmap.createBitmap(fillTarget, fillTarget, Bitmap.Config.ARGB_8888);
            Canvas sink = new Canvas(rebuilt);
            resizableMenu.setBounds(0, 0, fillTarget, fillTarget);
            resizableMenu.draw(sink);
            fillBack = new BitmapDrawable(rebuilt);
            filledFill = new BitmapDrawable(rebuilt);
        }
        // Horizontal repeat makes the progress layer tile the bitmap across its bounds instead of
        // stretching it.
        filledFill.setTileModeX(Shader.TileMode.REPEAT);

        Drawable rimDrawable;
        if (noBackground instanceof BitmapDrawable && noBackground.getIntrinsicWidth() == fillTarget && noBackground.getIntrinsicHeight() == fillTarget) {
            rimDrawable = (Drawable) noBackground;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(fillTarget, fillTarget, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            noBackground.setBounds(0, 0, fillTarget, fillTarget);
            noBackground.draw(canvas);
            rimDrawable = new BitmapDrawable(bitmap);
        }

        // Array order fixes the indices setId uses: 0 background, 1 secondary progress from the
        // rim drawable, 2 progress.
        LayerDrawable layered = new LayerDrawable(new Drawable[]{fillBack, rimDrawable, filledFill});
        layered.setId(0, android.R.id.background);
        layered.setId(1, android.R.id.secondaryProgress);
        layered.setId(2, android.R.id.progress);
        return layered;
    }

    /**
     * Applies a color filter to a mutated copy of the drawable.
     */
    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate keeps the filter off other drawables that share the same constant state.
        Drawable drawableCopy = drawable.mutate();
        // A null mode falls back to TintFilters.DEFAULT_MODE.
        drawableCopy.setColorFilter(TintFilters.createFilter(color, mode == null ? TintFilters.DEFAULT_MODE : mode));
    }

    /**
     * Requires progressRow to be the executor from the Context constructors; on any other holder
     * the cast throws ClassCastException.
     */
    public void runInBackground(String operation, Consumer<String> action) {
        ActionRunner task = new ActionRunner(this, operation, action, 20);
        ((ExecutorService) progressRow).execute(task);
    }

    public void enqueue(String value) {
        if (value == null) {
            return;
        }
        QueuedAction action = new QueuedAction(this, 2, value);
        ((ExecutorService) progressRow).execute(action);
    }

    /**
     * Checks run top to bottom and the first match wins: single ids, then the pair 2131230912 and
     * 2131230913, then membership in the statusChip, materialRoot and errorChip arrays, which
     * exist only on holders from the no-argument constructor; any other id returns null.
     */
    public ColorStateList getColorStateList(Context context, int resId) {
        ColorStateList csl;
        if (resId == 2131230871) {
            return ColorLists.get(context, 2131099669);
        }
        if (resId == 2131230917) {
            return ColorLists.get(context, 2131099672);
        }
        if (resId == 2131230916) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList baseList = ThemeColors.getColorStateList(context, 2130968890);
            // Without a stateful theme list all three colors come from theme lookups; otherwise
            // the disabled color is the base list's color for the disabled state, 0 if none
            // matches, and the default is the base list's default.
            if (baseList == null || !baseList.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATE;
                colors[0] = ThemeColors.getDisabledColor(context, 2130968890);
                states[1] = ThemeColors.CHECKED_STATE;
                colors[1] = ThemeColors.getColor(context, 2130968837);
                states[2] = ThemeColors.EMPTY_STATE;
                colors[2] = ThemeColors.getColor(context, 2130968890);
            } else {
                int[] disabledState = ThemeColors.DISABLED_STATE;
                colors[0] = baseList.getColorForState(disabledState, 0);
                states[0] = disabledState;
                states[1] = ThemeColors.CHECKED_STATE;
                colors[1] = ThemeColors.getColor(context, 2130968837);
                states[2] = ThemeColors.EMPTY_STATE;
                colors[2] = baseList.getDefaultColor();
            }
            // Disabled precedes checked, so a disabled checked view takes the disabled color.
            return new ColorStateList(states, colors);
        }
        if (resId == 2131230859) {
            return buildColorStateList(context, ThemeColors.getColor(context, 2130968833));
        }
        if (resId == 2131230853) {
            return buildColorStateList(context, 0);
        }
        if (resId == 2131230858) {
            return buildColorStateList(context, ThemeColors.getColor(context, 2130968831));
        }
        if (resId != 2131230912 && resId != 2131230913) {
            if (contains((int[]) statusChip, resId)) {
                csl = ThemeColors.getColorStateList(context, 2130968839);
            } else if (contains((int[]) materialRoot, resId)) {
                csl = ColorLists.get(context, 2131099668);
            } else if (contains((int[]) errorChip, resId)) {
                csl = ColorLists.get(context, 2131099667);
            } else if (resId == 2131230909) {
                csl = ColorLists.get(context, 2131099670);
            } else {
                csl = null;
            }
            return csl;
        }
        return ColorLists.get(context, 2131099671);
    }

    /**
     * Requires a holder from the five-argument service constructor, since every slot is cast to
     * its types. Tasks.await blocks and throws IllegalStateException on the main thread, so this
     * must run off it.
     */
    public void addMessagingFields(String to, String scope, Bundle data) throws InterruptedException, ExecutionException {
        // The same to value fills both sender and subtype.
        data.putString("scope", scope);
        data.putString("sender", to);
        data.putString("subtype", to);
        AppHandle firebaseApp = (AppHandle) materialViewGroup;
        firebaseApp.ensureActive();
        data.putString("gmp_app_id", firebaseApp.options.appId);
        A0_2 metadata = (A0_2) statusChip;
        int gmsVersion;
        // The services package version is looked up only while the cached value is 0, under the
        // metadata lock so concurrent callers share one lookup; if the package is not found it
        // stays 0 and "gmsv" is sent as "0".
        synchronized (metadata) {
            if (metadata.a == 0) {
                PackageInfo info = metadata.c("com.google.android.gms");
                if (info != null) {
                    metadata.a = info.versionCode;
                }
            }
            gmsVersion = metadata.a;
        }
        data.putString("gmsv", Integer.toString(gmsVersion));
        data.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        data.putString("app_ver", ((A0_2) statusChip).a());
        A0_2 nameSource = (A0_2) statusChip;
        String versionName;
        synchronized (nameSource) {
            if ((String) nameSource.e == null) {
                nameSource.f();
            }
            versionName = (String) nameSource.e;
        }
        data.putString("app_ver_name", versionName);
        AppHandle app = (AppHandle) materialViewGroup;
        app.ensureActive();
        String appName = app.name;
        String nameHash;
        // SHA-1 of the app name, Base64 with flags 11 (URL_SAFE, NO_WRAP, NO_PADDING), so the
        // value has no line breaks or padding; the fallback text is sent when the algorithm is
        // missing.
        try {
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.getBytes()), 11);
        } catch (NoSuchAlgorithmException unused) {
            nameHash = "[HASH-ERROR]";
        }
        data.putString("firebase-app-name-hash", nameHash);
        // Token failures are logged and swallowed, and an empty token is left out, so the request
        // still goes ahead without the auth header.
        try {
            String token = ((InstallationToken) Tasks.await(((InstallationsClient) errorChip).getToken())).token;
            if (!TextUtils.isEmpty(token)) {
                data.putString("Goog-Firebase-Installations-Auth", token);
            } else {
                android.util.Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (ExecutionException e) {
            android.util.Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        } catch (InterruptedException e2) {
            android.util.Log.e("FirebaseMessaging", "Failed to get FIS auth token", e2);
        }
        // Unlike the token, a failure awaiting the installation id is not caught here; it reaches
        // sendMessage, which returns it as a failed task.
        data.putString("appid", (String) Tasks.await(((InstallationsClient) errorChip).getId()));
        data.putString("cliv", "fcm-25.0.1");
        // Heartbeat headers are considered only when both providers return an object.
        HeartBeatSource heartBeatSource = (HeartBeatSource) ((ComponentProvider) materialRoot).get();
        ClientInfo clientInfo = (ClientInfo) ((ComponentProvider) progressRow).get();
        if (heartBeatSource != null && clientInfo != null) {
            HeartBeatController controller = (HeartBeatController) heartBeatSource;
            int logType;
            // A heartbeat that is due is recorded and reported with the request.
            synchronized (controller) {
                long now = System.currentTimeMillis();
                HeartBeatStorage storage = (HeartBeatStorage) controller.storageProvider.get();
                boolean due;
                synchronized (storage) {
                    due = storage.shouldSend(HeartBeatStorage.GLOBAL, now);
                }
                if (due) {
                    synchronized (storage) {
                        String date = storage.formatDate(System.currentTimeMillis());
                        // The date write is posted to the storage's writer rather than done
                        // inline.
                        storage.writer.post(new StorageUpdate(storage, 2, date));
                    }
                    logType = 3;
                } else {
                    logType = 1;
                }
            }
            // logType 1 adds neither header; 3 adds the ActionMapper code and the user agent.
            if (logType != 1) {
                data.putString("Firebase-Client-Log-Type", Integer.toString(ActionMapper.code(logType)));
                data.putString("Firebase-Client", clientInfo.getUserAgent());
            }
        }
    }

    /**
     * The second argument becomes the "scope" field. Fields are added first, so an interrupt or
     * failure there returns a failed task and nothing is sent.
     */
    public Task sendMessage(String to, String messageId, Bundle data) {
        Task result;
        try {
            addMessagingFields(to, messageId, data);
            RpcClient rpc = (RpcClient) progressBar;
            ServiceMetadata metadata = rpc.metadata;
            int versionCode = metadata.versionCode();
            // Below 12000000 the request goes through rpc.start and fails with
            // MISSING_INSTANCEID_SERVICE when availability is 0; from 12000000 up it goes through
            // the shared LikeCallback instance; both map the reply with
            // Continuations.BUNDLE_RESULT.
            if (versionCode < 12000000) {
                if (metadata.availability() == 0) {
                    result = Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
                } else {
                    result = rpc.start(data).continueWithTask(DirectExecutor.INSTANCE, Continuations.BUNDLE_RESULT);
                }
            } else {
                LikeCallback client = LikeCallback.getInstance(rpc.context);
                int requestId;
                // Ids are read and incremented under the client lock, so concurrent sends get
                // distinct ids, e.g. 5 then 6.
                synchronized (client) {
                    requestId = client.nextId;
                    client.nextId = requestId + 1;
                }
                result = client.send(new RpcRequest(requestId, 1, data, 1)).continueWithTask(DirectExecutor.INSTANCE, Continuations.BUNDLE_RESULT);
            }
            return result;
        } catch (InterruptedException | ExecutionException e) {
            return Tasks.forException(e);
        }
    }
}
