// Stand-in for androidx.activity's IntentSenderRequest under its obfuscated name (its constructor is
// package-private in the served activity 1.2.4): the IntentSender to start, its fill-in Intent and
// the two flag sets.
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;

public final class h_2 {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public h_2(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }
}
