// Stand-in for emoji2's FontRequestEmojiCompatConfig loader (emoji2 is not served), named k_2 in the
// code: the context it loads for.
package androidx.emoji2.text;

import android.content.Context;

public final class k_2 {
    public final Context a;

    public k_2(Context context) {
        this.a = context;
    }
}
