/*
 * Immutable value that pairs an owner string with a long revision; both fields are set only in the
 * constructor.
 */
package com.fenlenor.android.model;

public final class ProfileSettingsChanged {
    public final String owner;
    public final long revision;

    public ProfileSettingsChanged(String owner, long revision) {
        this.owner = owner;
        this.revision = revision;
    }
}
