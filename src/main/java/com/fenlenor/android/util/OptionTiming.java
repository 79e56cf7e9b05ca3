package com.fenlenor.android.util;

import serialization.JsonField;

/**
 * Time recorded for one option, serialized as option_key and t_ms.
 */
public final class OptionTiming {
    @JsonField("option_key")
    public final String optionKey;
    @JsonField("t_ms")
    public final long tMs;

    public OptionTiming(String str, long j) {
        this.optionKey = str;
        this.tMs = j;
    }
}
