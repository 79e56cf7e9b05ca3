package app.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.LogEntry;
import app.parcel.ParcelCreator;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for play-services' GetServiceRequest (internal): what a client asks of a Google
 * Play service when it binds.
 */
public final class ClientSettings implements Parcelable {
    public static final Parcelable.Creator<ClientSettings> CREATOR = new ParcelCreator(12);
    public static final Scope[] DEFAULT_SCOPES = new Scope[0];
    public static final LogEntry[] DEFAULT_FEATURES = new LogEntry[0];
    public final int version;
    public final int sessionId;
    public final int callingUid;
    public final String packageName;
    public final IBinder callback;
    public final Scope[] scopes;
    public final Bundle extras;
    public final Account account;
    public final LogEntry[] features;
    public final LogEntry[] extraFeatures;
    public final boolean forceBind;
    public final int authType;
    public final boolean requireAuth;
    public final String attributionTag;

    public ClientSettings(int version, int sessionId, int callingUid, String packageName, IBinder callback, Scope[] scopes, Bundle extras, Account account, LogEntry[] features, LogEntry[] extraFeatures, boolean forceBind, int authType, boolean requireAuth, String attributionTag) {
        this.version = version;
        this.sessionId = sessionId;
        this.callingUid = callingUid;
        this.packageName = packageName;
        this.callback = callback;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.features = features;
        this.extraFeatures = extraFeatures;
        this.forceBind = forceBind;
        this.authType = authType;
        this.requireAuth = requireAuth;
        this.attributionTag = attributionTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(12) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCreator.writeClientSettings(this, dest, flags);
    }
}
