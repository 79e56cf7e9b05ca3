// Stand-in for protobuf-lite's GeneratedMessageLite.Builder under its obfuscated name (the served
// builder keeps copyOnWrite and its instance protected): it fills one message of its own.
package com.google.protobuf;

public class o_2 {
    /** The message being built; it belongs to this builder alone. */
    public final q_2 b;

    public o_2(q_2 instance) {
        this.b = instance;
    }

    /** copyOnWrite: the instance is never shared, so it is written in place. */
    public final void i() {
    }

    /** build: the filled message. */
    public final q_2 g() {
        return b;
    }
}
