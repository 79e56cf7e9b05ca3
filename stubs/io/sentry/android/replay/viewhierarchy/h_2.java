// Stand-in for sentry-android-replay's view-hierarchy callback under its obfuscated name (session
// replay is not in the build): receives each view the screenshot pass visits.
package io.sentry.android.replay.viewhierarchy;

import android.view.View;

public interface h_2 {
    void a(View view);
}
