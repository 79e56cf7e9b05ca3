package com.fenlenor.android.util;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import apidef.ApiDescriptor;
import gmsclient.ApiClient;
import gmsclient.ClientOptionDefaults;
import gmsclient.ClientOptions;
import gmsclient.ClientSettings;
import gmsfeature.ClientFeature;
import gmstask.CallBuilder;
import receivers.ReceiverRegistrar;
import smsapi.SmsApiHolder;
import smsclient.SmsCodeClient;
import smsclient.SmsCodeFeatures;
import verification.ActionReceiver;

import java.util.regex.Pattern;

public final class SmsCodeRetriever {
    /**
     * Matches exactly six digits not adjacent to other digits, so a seven-digit run yields no
     * match.
     */
    public static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");
    public boolean receiverRegistered;
    public final ActionReceiver smsReceiver = new ActionReceiver(3, this);
    public final Context appContext;
    public final StringConsumer listener;

    public SmsCodeRetriever(@NonNull Context context, @NonNull StringConsumer stringConsumer) {
        this.appContext = context.getApplicationContext();
        this.listener = stringConsumer;
    }

    /**
     * The receiver is registered once per instance, guarded by the flag; the retriever call itself
     * is issued on every invocation.
     */
    public final void startRetriever() {
        if (!this.receiverRegistered) {
            // Only broadcasts sent by holders of the given permission reach the receiver.
            ReceiverRegistrar.register(this.appContext, this.smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"), "com.google.android.gms.auth.api.phone.permission.SEND");
            this.receiverRegistered = true;
        }
        ClientOptions options = ClientOptionDefaults.NONE;
        ClientSettings settings = ClientSettings.DEFAULT;
        ApiDescriptor api = SmsApiHolder.API;
        ApiClient client = new SmsCodeClient(this.appContext, api, options, settings);
        CallBuilder builder = new CallBuilder();
        builder.autoResolve = true;
        builder.executor = new io.sentry.hints.j_2(10, client);
        builder.features = new ClientFeature[]{SmsCodeFeatures.SMS_CODE};
        builder.methodKey = 1567;
        client.execute(1, builder.build());
    }
}
