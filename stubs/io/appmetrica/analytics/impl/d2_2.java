// Stand-in for an AppMetrica internal under its obfuscated name (AppMetrica is not served on Maven Central): the app
// standby bucket reader's state.
package io.appmetrica.analytics.impl;

public class d2_2 {
}
