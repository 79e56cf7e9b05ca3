// Stand-in for AppMetrica's screenshot-capture owner under its obfuscated name (AppMetrica is not
// served).
package io.appmetrica.analytics.screenshot.impl;

public class g0_2 {
}
