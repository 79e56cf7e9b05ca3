/*
 * Listens for Play services SMS Retriever broadcasts through a receiver on the application context
 * and starts the retriever client. The registered flag makes repeated startRetriever calls
 * register the receiver once while restarting retrieval every time.
 */
package com.fenlenor.android.util;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import app.verification.MultiReceiver;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.util.regex.Pattern;

public final class SmsCodeRetriever {
    /**
     * Matches exactly six digits not touching other digits: "code 123456." matches, "1234567" does
     * not.
     */
    public static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");
    public boolean receiverRegistered;
    public final MultiReceiver smsReceiver = new MultiReceiver(3, this);
    public final Context appContext;
    public final StringConsumer listener;

    public SmsCodeRetriever(@NonNull Context context, @NonNull StringConsumer stringConsumer) {
        // The application context lets the registration outlive the calling component.
        this.appContext = context.getApplicationContext();
        this.listener = stringConsumer;
    }

    public final void startRetriever() {
        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // Only senders holding this permission can deliver the broadcast; the null handler
            // means onReceive runs on the main thread.
            String permission = "com.google.android.gms.auth.api.phone.permission.SEND";
            // Play services is another app, so from API 33 the receiver must be registered exported.
            if (Build.VERSION.SDK_INT >= 33) {
                this.appContext.registerReceiver(this.smsReceiver, filter, permission, null, Context.RECEIVER_EXPORTED);
            } else {
                this.appContext.registerReceiver(this.smsReceiver, filter, permission, null);
            }
            this.receiverRegistered = true;
        }
        SmsRetriever.getClient(this.appContext).startSmsRetriever();
    }
}
