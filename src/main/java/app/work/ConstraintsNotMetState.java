/*
 * Value type around an integer reason code: two instances are equal exactly when their reasons
 * match, and the hash follows the reason. toString joins the prefix ConstraintsNotMet(reason=, the
 * reason and a closing parenthesis.
 */
package app.work;

import app.text.HtmlJoiner;

public final class ConstraintsNotMetState extends LikeFollowClickListener {
    public final int reason;

    public ConstraintsNotMetState(int reason) {
        super();
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConstraintsNotMetState)) {
            return false;
        }
        return this.reason == ((ConstraintsNotMetState) other).reason;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.reason);
    }

    @Override
    public final String toString() {
        return HtmlJoiner.appendAndClose(new StringBuilder("ConstraintsNotMet(reason="), this.reason, ')');
    }
}
