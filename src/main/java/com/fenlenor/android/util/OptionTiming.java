/*
 * Immutable Gson payload pairing an option key with a millisecond time, serialized as option_key
 * and t_ms.
 */
package com.fenlenor.android.util;

import com.google.gson.annotations.SerializedName;

public final class OptionTiming {
    @SerializedName("option_key")
    public final String optionKey;
    @SerializedName("t_ms")
    public final long tMs;

    public OptionTiming(String str, long j) {
        this.optionKey = str;
        this.tMs = j;
    }
}
