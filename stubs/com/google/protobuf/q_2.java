// Stand-in for protobuf-lite's GeneratedMessageLite under its obfuscated name (the served class
// keeps its builder state protected): the base of the decompiled message classes.
package com.google.protobuf;

public abstract class q_2 {
}
