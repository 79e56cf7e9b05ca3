/*
 * Captures a HomeRepository together with a profile key and revision, and on getAsBoolean asks
 * isProfileStillCurrent whether both still match. Both kinds run the same check.
 */
package app.api.callback;

import java.util.function.BooleanSupplier;

public final class ProfileRevisionCheck implements BooleanSupplier {
    public final int kind;
    public final HomeRepository owner;
    public final String profileKey;
    public final long revision;

    public ProfileRevisionCheck(HomeRepository owner, String profileKey, long revision, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.profileKey = profileKey;
        this.revision = revision;
    }

    @Override
    public final boolean getAsBoolean() {
        if (this.kind != 0) {
            return this.owner.isProfileStillCurrent(this.revision, this.profileKey);
        }
        return this.owner.isProfileStillCurrent(this.revision, this.profileKey);
    }
}
