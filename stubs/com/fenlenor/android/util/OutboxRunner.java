// Stand-in for Sentry's outbox send task (the lambda SendFireAndForgetOutboxSender returns): sends
// each envelope file in the outbox folder.
package com.fenlenor.android.util;

import io.sentry.Hint;
import io.sentry.ILogger;
import io.sentry.OutboxSender;
import io.sentry.SentryLevel;

import java.io.File;

public final class OutboxRunner {
    public final ILogger logger;
    public final String path;
    public final OutboxSender sender;
    public final File dir;

    public OutboxRunner(ILogger logger, String path, OutboxSender sender, File dir) {
        this.logger = logger;
        this.path = path;
        this.sender = sender;
        this.dir = dir;
    }

    public void send() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                sender.processEnvelopeFile(file.getAbsolutePath(), new Hint());
            } catch (Throwable e) {
                logger.log(SentryLevel.ERROR, "Failed trying to send outbox envelopes.", e);
            }
        }
    }
}
