// Stand-in for a sentry-android-replay internal under its obfuscated name (session replay is not in the build): the screen
// change notice: tells the listener the previous and the new screen name.
package io.sentry.android.replay.capture;

import java.util.function.BiConsumer;

public class a_2 {
    public final String previous;
    public final String screen;
    public final BiConsumer<String, String> listener;
    public final int kind;

    public a_2(String previous, String screen, BiConsumer<String, String> listener, int kind) {
        this.previous = previous;
        this.screen = screen;
        this.listener = listener;
        this.kind = kind;
    }

    public void invoke() {
        if (listener != null) {
            listener.accept(previous, screen);
        }
    }
}
