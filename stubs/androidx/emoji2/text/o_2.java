// Stand-in for emoji2's FontRequestMetadataLoader (emoji2 is not served), named o_2: d is its lock and
// f the executor it loads on.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public final class o_2 extends h_2 {
    public final Object d = new Object();
    public Executor f;
}
