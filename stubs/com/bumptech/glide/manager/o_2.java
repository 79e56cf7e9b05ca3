// Stand-in for an obfuscated Glide-internal interface (not in the served glide 4.12.0 jar) that
// app.analytics.SettingsFactory implements.
package com.bumptech.glide.manager;

public interface o_2 {
    void j();
}
