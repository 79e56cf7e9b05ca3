// Stand-in for AppMetrica's screenshot-capture config under its obfuscated name (AppMetrica is not
// served): whether capture is on.
package io.appmetrica.analytics.screenshot.impl;

public class n_2 {
    public boolean a;
}
