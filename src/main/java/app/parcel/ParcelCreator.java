package app.parcel;

import app.client.AccountRequest;
import app.client.ClientInfo;
import app.client.ClientResponse;
import app.client.ClientSettings;
import app.client.ConnectionRequest;
import app.client.FeatureFlags;
import app.client.ResponseOptions;
import app.client.ServiceList;

import app.analytics.Attribution;
import app.analytics.Event;
import app.analytics.EventData;
import app.analytics.EventParams;
import app.analytics.IdList;
import app.analytics.Payload;
import app.analytics.Reminder;
import app.analytics.ReminderList;
import app.analytics.SessionInfo;
import app.analytics.UserSession;

import app.chart.ChartEntry;
import app.progress.ProgressInfo;
import app.task.TaskState;
import timing.SampleTimer;
import perf.TrackedSession;

import android.accounts.Account;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;

// Shared creator for many parcelable types; kind selects which type is read.
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }
    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
        case 0: {
            int end = h2_2.C(in);
            PendingIntent intent = null;
            String message = null;
            int firstInt = 0;
            int secondInt = 0;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    firstInt = h2_2.u(in, header);
                    break;
                case '\u0002':
                    secondInt = h2_2.u(in, header);
                    break;
                case '\u0003':
                    intent = (PendingIntent) h2_2.f(in, header, PendingIntent.CREATOR);
                    break;
                case '\u0004':
                    message = h2_2.g(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new FreshnessChecker(firstInt, secondInt, intent, message);
        }
        case 1: {
            int end = h2_2.C(in);
            String name = null;
            int intValue = 0;
            long longValue = -1L;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    name = h2_2.g(in, header);
                    break;
                case '\u0002':
                    intValue = h2_2.u(in, header);
                    break;
                case '\u0003':
                    longValue = h2_2.v(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new LogEntry(intValue,name,longValue);
        }
        case 2: {
            int end = h2_2.C(in);
            int firstInt = 0;
            int secondInt = 0;
            String text = null;
            long longValue = -1L;
            boolean flag = false;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    flag = h2_2.s(in, header);
                    break;
                case '\u0002':
                    text = h2_2.g(in, header);
                    break;
                case '\u0003':
                    firstInt = h2_2.u(in, header);
                    break;
                case '\u0004':
                    secondInt = h2_2.u(in, header);
                    break;
                case '\u0005':
                    longValue = h2_2.v(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ConsentRecord(flag,text,firstInt,secondInt,longValue);
        }
        case 3: {
            int end = h2_2.C(in);
            String scopeUri = null;
            int version = 0;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    version = h2_2.u(in, header);
                    break;
                case '\u0002':
                    scopeUri = h2_2.g(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new Scope(scopeUri);
        }
        case 4: {
            int end = h2_2.C(in);
            int statusCode = 0;
            String message = null;
            PendingIntent intent = null;
            FreshnessChecker checker = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    statusCode = h2_2.u(in, header);
                    break;
                case '\u0002':
                    message = h2_2.g(in, header);
                    break;
                case '\u0003':
                    intent = (PendingIntent) h2_2.f(in, header, PendingIntent.CREATOR);
                    break;
                case '\u0004':
                    checker = (FreshnessChecker) h2_2.f(in, header, FreshnessChecker.CREATOR);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return checker != null ? new Status(new ConnectionResult(checker.statusCode, checker.resolution, checker.message), message, statusCode) : new Status(statusCode, message, intent);
        }
        case 5: {
            int end = h2_2.C(in);
            int version = 0;
            ArrayList clients = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    version = h2_2.u(in, header);
                    break;
                case '\u0002':
                    clients = h2_2.i(in, header, ClientInfo.CREATOR);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ServiceList(version,clients);
        }
        case 6: {
            int end = h2_2.C(in);
            int thirdInt = 0;
            int firstInt = 0;
            int secondInt = 0;
            long firstLong = 0L;
            long secondLong = 0L;
            String firstString = null;
            String secondString = null;
            int fourthInt = 0;
            int fifthInt = -1;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    firstInt = h2_2.u(in, header);
                    break;
                case '\u0002':
                    secondInt = h2_2.u(in, header);
                    break;
                case '\u0003':
                    thirdInt = h2_2.u(in, header);
                    break;
                case '\u0004':
                    firstLong = h2_2.v(in, header);
                    break;
                case '\u0005':
                    secondLong = h2_2.v(in, header);
                    break;
                case '\u0006':
                    firstString = h2_2.g(in, header);
                    break;
                case '\u0007':
                    secondString = h2_2.g(in, header);
                    break;
                case '\b':
                    fourthInt = h2_2.u(in, header);
                    break;
                case '\t':
                    fifthInt = h2_2.u(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ClientInfo(firstInt,secondInt,thirdInt,firstLong,secondLong,firstString,secondString,fourthInt,fifthInt);
        }
        case 7: {
            int end = h2_2.C(in);
            int version = 0;
            Account account = null;
            int secondInt = 0;
            GoogleSignInAccount signInAccount = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    version = h2_2.u(in, header);
                    break;
                case '\u0002':
                    account = (Account) h2_2.f(in, header, Account.CREATOR);
                    break;
                case '\u0003':
                    secondInt = h2_2.u(in, header);
                    break;
                case '\u0004':
                    signInAccount = (GoogleSignInAccount) h2_2.f(in, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new AccountRequest(version,account,secondInt,signInAccount);
        }
        case 8: {
            int end = h2_2.C(in);
            int version = 0;
            IBinder binder = null;
            FreshnessChecker checker = null;
            boolean firstFlag = false;
            boolean secondFlag = false;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    version = h2_2.u(in, header);
                    break;
                case '\u0002':
                    binder = h2_2.t(in, header);
                    break;
                case '\u0003':
                    checker = (FreshnessChecker) h2_2.f(in, header, FreshnessChecker.CREATOR);
                    break;
                case '\u0004':
                    firstFlag = h2_2.s(in, header);
                    break;
                case '\u0005':
                    secondFlag = h2_2.s(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ConnectionRequest(version,binder,checker,firstFlag,secondFlag);
        }
        case 9: {
            int end = h2_2.C(in);
            int version = 0;
            boolean firstFlag = false;
            boolean secondFlag = false;
            int secondInt = 0;
            int thirdInt = 0;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    version = h2_2.u(in, header);
                    break;
                case '\u0002':
                    firstFlag = h2_2.s(in, header);
                    break;
                case '\u0003':
                    secondFlag = h2_2.s(in, header);
                    break;
                case '\u0004':
                    secondInt = h2_2.u(in, header);
                    break;
                case '\u0005':
                    thirdInt = h2_2.u(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new FeatureFlags(version,firstFlag,secondFlag,secondInt,thirdInt);
        }
        case 10: {
            int end = h2_2.C(in);
            Bundle extras = null;
            int version = 0;
            LogEntry[] entries = null;
            ResponseOptions options = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    extras = h2_2.e(in, header);
                    break;
                case '\u0002':
                    entries = (LogEntry[])h2_2.h(in, header, LogEntry.CREATOR);
                    break;
                case '\u0003':
                    version = h2_2.u(in, header);
                    break;
                case '\u0004':
                    options = (ResponseOptions) h2_2.f(in, header, ResponseOptions.CREATOR);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            ClientResponse clientResponse = new ClientResponse();
            clientResponse.extras=extras;
            clientResponse.entries=entries;
            clientResponse.version=version;
            clientResponse.options = options;
            return clientResponse;
        }
        case 11: {
            int end = h2_2.C(in);
            FeatureFlags flags = null;
            boolean firstFlag = false;
            boolean secondFlag = false;
            int[] firstArray = null;
            int intValue = 0;
            int[] secondArray = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    flags = (FeatureFlags) h2_2.f(in, header, FeatureFlags.CREATOR);
                    break;
                case '\u0002':
                    firstFlag = h2_2.s(in, header);
                    break;
                case '\u0003':
                    secondFlag = h2_2.s(in, header);
                    break;
                case '\u0004':
                    int firstSize = h2_2.w(in, header);
                    int firstStart = in.dataPosition();
                    if (firstSize != 0) {
                        firstArray = in.createIntArray();
                        in.setDataPosition(firstStart + firstSize);
                    } else {
                        firstArray = null;
                    }
                    break;
                case '\u0005':
                    intValue = h2_2.u(in, header);
                    break;
                case '\u0006':
                    int secondSize = h2_2.w(in, header);
                    int secondStart = in.dataPosition();
                    if (secondSize != 0) {
                        secondArray = in.createIntArray();
                        in.setDataPosition(secondStart + secondSize);
                    } else {
                        secondArray = null;
                    }
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ResponseOptions(flags,firstFlag,secondFlag,firstArray,intValue,secondArray);
        }
        case 12: {
            int end = h2_2.C(in);
            int version = 0;
            int sessionId = 0;
            int callingUid = 0;
            String packageName = null;
            IBinder callback = null;
            Scope[] scopes = ClientSettings.DEFAULT_SCOPES;
            Bundle extras = new Bundle();
            Account account = null;
            LogEntry[] features = ClientSettings.DEFAULT_FEATURES;
            LogEntry[] extraFeatures = features;
            boolean forceBind = false;
            int authType = 0;
            boolean requireAuth = false;
            String attributionTag = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    version = h2_2.u(in, header);
                    break;
                case '\u0002':
                    sessionId = h2_2.u(in, header);
                    break;
                case '\u0003':
                    callingUid = h2_2.u(in, header);
                    break;
                case '\u0004':
                    packageName = h2_2.g(in, header);
                    break;
                case '\u0005':
                    callback = h2_2.t(in, header);
                    break;
                case '\u0006':
                    scopes = (Scope[]) h2_2.h(in, header, Scope.CREATOR);
                    break;
                case '\u0007':
                    extras = h2_2.e(in, header);
                    break;
                case '\b':
                    account = (Account) h2_2.f(in, header, Account.CREATOR);
                    break;
                case '\n':
                    features = (LogEntry[]) h2_2.h(in, header, LogEntry.CREATOR);
                    break;
                case '\u000b':
                    extraFeatures = (LogEntry[]) h2_2.h(in, header, LogEntry.CREATOR);
                    break;
                case '\f':
                    forceBind = h2_2.s(in, header);
                    break;
                case '\r':
                    authType = h2_2.u(in, header);
                    break;
                case '\u000e':
                    requireAuth = h2_2.s(in, header);
                    break;
                case '\u000f':
                    attributionTag = h2_2.g(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ClientSettings(version,sessionId,callingUid,packageName,callback,scopes,extras,account,features,extraFeatures,forceBind,authType,requireAuth,attributionTag);
        }
        case 13: {
            return new TrackedSession(in);
        }
        case 14: {
            return new Trace(in, false);
        }
        case 15: {
            return ParcelImpl.CREATOR.createFromParcel(in);
        }
        case 16: {
            return new TaskState(in);
        }
        case 17: {
            long first = in.readLong();
            long second = in.readLong();
            SampleTimer sampleTimer = new SampleTimer(first,second);
            return sampleTimer;
        }
        case 18: {
            ProgressInfo progressWrapper = new ProgressInfo(in);
            progressWrapper.count = in.readInt();
            return progressWrapper;
        }
        case 19: {
            ChartEntry chartEntry = new ChartEntry();
            chartEntry.value = 0.0f;
            chartEntry.index = 0;
            chartEntry.label = null;
            chartEntry.value = in.readFloat();
            chartEntry.index = in.readInt();
            if (in.readInt() == 1) {
                chartEntry.label = in.readParcelable(ChartEntry.class.getClassLoader());
            }
            return chartEntry;
        }
        case 20: {
            int end = h2_2.C(in);
            long firstLong = 0L;
            int intValue = 0;
            long secondLong = 0L;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    firstLong = h2_2.v(in, header);
                    break;
                case '\u0002':
                    intValue = h2_2.u(in, header);
                    break;
                case '\u0003':
                    secondLong = h2_2.v(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new SessionInfo(firstLong,intValue,secondLong);
        }
        case 21: {
            int end = h2_2.C(in);
            boolean flag = false;
            long firstLong = 0L;
            long secondLong = 0L;
            long thirdLong = 0L;
            String firstString = null;
            String secondString = null;
            Event event = null;
            String thirdString = null;
            Payload firstPayload = null;
            Payload secondPayload = null;
            Payload thirdPayload = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0002':
                    firstString = h2_2.g(in, header);
                    break;
                case '\u0003':
                    secondString = h2_2.g(in, header);
                    break;
                case '\u0004':
                    event = (Event) h2_2.f(in, header, Event.CREATOR);
                    break;
                case '\u0005':
                    firstLong = h2_2.v(in, header);
                    break;
                case '\u0006':
                    flag = h2_2.s(in, header);
                    break;
                case '\u0007':
                    thirdString = h2_2.g(in, header);
                    break;
                case '\b':
                    firstPayload = (Payload) h2_2.f(in, header, Payload.CREATOR);
                    break;
                case '\t':
                    secondLong = h2_2.v(in, header);
                    break;
                case '\n':
                    secondPayload = (Payload) h2_2.f(in, header, Payload.CREATOR);
                    break;
                case '\u000b':
                    thirdLong = h2_2.v(in, header);
                    break;
                case '\f':
                    thirdPayload = (Payload) h2_2.f(in, header, Payload.CREATOR);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new UserSession(firstString,secondString,event,firstLong,flag,thirdString,firstPayload,secondLong,secondPayload,thirdLong,thirdPayload);
        }
        case 22: {
            int end = h2_2.C(in);
            Bundle bundle = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    bundle = h2_2.e(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new EventParams(bundle);
        }
        case 23: {
            int end = h2_2.C(in);
            Bundle bundle = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0002':
                    bundle = h2_2.e(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new EventData(bundle);
        }
        case 24: {
            int end = h2_2.C(in);
            EventData data = null;
            long timestamp = 0L;
            String name = null;
            String source = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0002':
                    name = h2_2.g(in, header);
                    break;
                case '\u0003':
                    data = (EventData) h2_2.f(in, header, EventData.CREATOR);
                    break;
                case '\u0004':
                    source = h2_2.g(in, header);
                    break;
                case '\u0005':
                    timestamp = h2_2.v(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new Payload(name,data,source,timestamp);
        }
        case 25: {
            int end = h2_2.C(in);
            long longValue = 0L;
            int intValue = 0;
            String text = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    text = h2_2.g(in, header);
                    break;
                case '\u0002':
                    longValue = h2_2.v(in, header);
                    break;
                case '\u0003':
                    intValue = h2_2.u(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new Attribution(text,longValue,intValue);
        }
        case 26: {
            int end = h2_2.C(in);
            byte[] bytes = null;
            int intValue = 0;
            long secondLong = 0L;
            String firstString = null;
            String secondString = null;
            Bundle bundle = null;
            long firstLong = 0L;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    firstLong = h2_2.v(in, header);
                    break;
                case '\u0002':
                    int size = h2_2.w(in, header);
                    int start = in.dataPosition();
                    if (size != 0) {
                        bytes = in.createByteArray();
                        in.setDataPosition(start + size);
                    } else {
                        bytes = null;
                    }
                    break;
                case '\u0003':
                    firstString = h2_2.g(in, header);
                    break;
                case '\u0004':
                    bundle = h2_2.e(in, header);
                    break;
                case '\u0005':
                    intValue = h2_2.u(in, header);
                    break;
                case '\u0006':
                    secondLong = h2_2.v(in, header);
                    break;
                case '\u0007':
                    secondString = h2_2.g(in, header);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new Reminder(firstLong,bytes,firstString,bundle,intValue,secondLong,secondString);
        }
        case 27: {
            int end = h2_2.C(in);
            ArrayList ids = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    int size = h2_2.w(in, header);
                    int start = in.dataPosition();
                    if (size != 0) {
                        ids = new ArrayList<Integer>();
                        int count = in.readInt();
                        int index = 0;
                        while (index < count) {
                            ids.add(in.readInt());
                            index++;
                        }
                        in.setDataPosition(start + size);
                    } else {
                        ids = null;
                    }
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new IdList(ids);
        }
        case 28: {
            int end = h2_2.C(in);
            ArrayList reminders = null;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    reminders = h2_2.i(in, header, Reminder.CREATOR);
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new ReminderList(reminders);
        }
        default: {
            int end = h2_2.C(in);
            int type = 0;
            String name = null;
            Long duration = null;
            Float floatValue = null;
            String label = null;
            String category = null;
            Double value = null;
            long timestamp = 0L;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                case '\u0001':
                    type = h2_2.u(in, header);
                    break;
                case '\u0002':
                    name = h2_2.g(in, header);
                    break;
                case '\u0003':
                    timestamp = h2_2.v(in, header);
                    break;
                case '\u0004':
                    int longSize = h2_2.w(in, header);
                    if (longSize != 0) {
                        h2_2.H(in, longSize, 8);
                        duration = in.readLong();
                    } else {
                        duration = null;
                    }
                    break;
                case '\u0005':
                    int floatSize = h2_2.w(in, header);
                    if (floatSize != 0) {
                        h2_2.H(in, floatSize, 4);
                        floatValue = in.readFloat();
                    } else {
                        floatValue = null;
                    }
                    break;
                case '\u0006':
                    label = h2_2.g(in, header);
                    break;
                case '\u0007':
                    category = h2_2.g(in, header);
                    break;
                case '\b':
                    int doubleSize = h2_2.w(in, header);
                    if (doubleSize != 0) {
                        h2_2.H(in, doubleSize, 8);
                        value = in.readDouble();
                    } else {
                        value = null;
                    }
                    break;
                default:
                    h2_2.z(in, header);
                    break;
                }
            }
            h2_2.j(in, end);
            return new Event(type,name,timestamp,duration,floatValue,label,category,value);
        }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new FreshnessChecker[size];
            case 1:
                return new LogEntry[size];
            case 2:
                return new ConsentRecord[size];
            case 3:
                return new Scope[size];
            case 4:
                return new Status[size];
            case 5:
                return new ServiceList[size];
            case 6:
                return new ClientInfo[size];
            case 7:
                return new AccountRequest[size];
            case 8:
                return new ConnectionRequest[size];
            case 9:
                return new FeatureFlags[size];
            case 10:
                return new ClientResponse[size];
            case 11:
                return new ResponseOptions[size];
            case 12:
                return new ClientSettings[size];
            case 13:
                return new TrackedSession[size];
            case 14:
                return new Trace[size];
            case 15:
                return new ParcelImpl[size];
            case 16:
                return new TaskState[size];
            case 17:
                return new SampleTimer[size];
            case 18:
                return new ProgressInfo[size];
            case 19:
                return new ChartEntry[size];
            case 20:
                return new SessionInfo[size];
            case 21:
                return new UserSession[size];
            case 22:
                return new EventParams[size];
            case 23:
                return new EventData[size];
            case 24:
                return new Payload[size];
            case 25:
                return new Attribution[size];
            case 26:
                return new Reminder[size];
            case 27:
                return new IdList[size];
            case 28:
                return new ReminderList[size];
            default:
                return new Event[size];
        }
    }
    public static void writeClientSettings(ClientSettings settings, Parcel parcel, int flags) {
        int start = io.sentry.config.a_2.I(parcel, 20293);
        int version = settings.version;
        io.sentry.config.a_2.H(parcel, 1, 4);
        parcel.writeInt(version);
        io.sentry.config.a_2.H(parcel, 2, 4);
        parcel.writeInt(settings.sessionId);
        io.sentry.config.a_2.H(parcel, 3, 4);
        parcel.writeInt(settings.callingUid);
        io.sentry.config.a_2.D(parcel, 4, settings.packageName);
        IBinder callback = settings.callback;
        io.sentry.config.a_2.B(parcel, 5, callback);
        Scope[] scopes = settings.scopes;
        io.sentry.config.a_2.E(parcel, 6, scopes, flags);
        Bundle extras = settings.extras;
        io.sentry.config.a_2.A(parcel, 7, extras);
        Account account = settings.account;
        io.sentry.config.a_2.C(parcel, 8, account, flags);
        LogEntry[] features = settings.features;
        io.sentry.config.a_2.E(parcel, 10, features, flags);
        LogEntry[] extraFeatures = settings.extraFeatures;
        io.sentry.config.a_2.E(parcel, 11, extraFeatures, flags);
        boolean forceBind = settings.forceBind;
        io.sentry.config.a_2.H(parcel, 12, 4);
        int forceBindValue = 0;
        if (forceBind) {
            forceBindValue = 1;
        }
        parcel.writeInt(forceBindValue);
        int authType = settings.authType;
        io.sentry.config.a_2.H(parcel, 13, 4);
        parcel.writeInt(authType);
        boolean requireAuth = settings.requireAuth;
        io.sentry.config.a_2.H(parcel, 14, 4);
        int requireAuthValue = 0;
        if (requireAuth) {
            requireAuthValue = 1;
        }
        parcel.writeInt(requireAuthValue);
        String attributionTag = settings.attributionTag;
        io.sentry.config.a_2.D(parcel, 15, attributionTag);
        io.sentry.config.a_2.J(parcel, start);
    }
    public static void writePayload(Payload payload, Parcel parcel, int flags) {
        String name = payload.name;
        int start = io.sentry.config.a_2.I(parcel, 20293);
        io.sentry.config.a_2.D(parcel, 2, name);
        EventData data = payload.data;
        io.sentry.config.a_2.C(parcel, 3, data, flags);
        String source = payload.source;
        io.sentry.config.a_2.D(parcel, 4, source);
        long timestamp = payload.timestamp;
        io.sentry.config.a_2.H(parcel, 5, 8);
        parcel.writeLong(timestamp);
        io.sentry.config.a_2.J(parcel, start);
    }
    public static void writeEvent(Event event, Parcel parcel) {
        int type = event.type;
        int start = io.sentry.config.a_2.I(parcel, 20293);
        io.sentry.config.a_2.H(parcel, 1, 4);
        parcel.writeInt(type);
        String name = event.name;
        io.sentry.config.a_2.D(parcel, 2, name);
        long timestamp = event.timestamp;
        io.sentry.config.a_2.H(parcel, 3, 8);
        parcel.writeLong(timestamp);
        Long duration = event.duration;
        if (duration != null) {
            io.sentry.config.a_2.H(parcel, 4, 8);
            parcel.writeLong(duration);
        }
        String label = event.label;
        io.sentry.config.a_2.D(parcel, 6, label);
        String category = event.category;
        io.sentry.config.a_2.D(parcel, 7, category);
        Double value = event.value;
        if (value != null) {
            io.sentry.config.a_2.H(parcel, 8, 8);
            parcel.writeDouble(value);
        }
        io.sentry.config.a_2.J(parcel, start);
    }
}
