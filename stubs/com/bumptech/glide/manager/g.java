// Stand-in for an obfuscated Glide-internal interface (not in the served glide 4.12.0 jar; it has the
// shape of Glide's later FrameWaiter) that app.analytics.SettingsAdapter implements.
package com.bumptech.glide.manager;

import androidx.fragment.app.FragmentActivity;

public interface g {
    void j(FragmentActivity host);
}
