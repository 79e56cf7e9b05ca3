// Stand-in for emoji2's MetadataRepoLoader (emoji2 is not served), named h_2: loads, then calls back.
package androidx.emoji2.text;

public class h_2 {
    public void a(j_2 callback) {
        // Always fails at once, unlike emoji2's font loader, which fetches the font.
        callback.onFailed(new IllegalStateException("EmojiCompat font loading is not available"));
    }
}
