// Stand-in for Sentry's feedback form options under their obfuscated name (not in the served sentry
// 7.14.0 jars): whether name (a) and email (c) are required, and the form's texts.
package io.sentry;

public class e2_2 {
    public boolean a;
    public boolean c;
    /** Shown after the feedback is sent. */
    public String s = "Thank you for your report!";
    /** The label of the screenshot button once one is picked. */
    public String u = "Remove screenshot";
    /** Shown when the picked screenshot is too large. */
    public String v = "The selected screenshot is too large.";
}
