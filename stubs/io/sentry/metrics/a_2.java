// Stand-in for an obfuscated Sentry-internal interface (not in the served sentry 7.14.0 jars) that
// app.analytics.SettingsFactory implements: makes a slot holder from the options and a registry.
package io.sentry.metrics;

import app.handlers.SlotHolder;
import io.sentry.android.core.SentryAndroidOptions;
import slots.SlotRegistry;

public interface a_2 {
    SlotHolder b_5(SentryAndroidOptions options, SlotRegistry registry);
}
