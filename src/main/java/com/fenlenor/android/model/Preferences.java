/*
 * Gson model with two boolean settings bound to the dark_mode and notifications keys.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class Preferences {
    @SerializedName("dark_mode")
    public boolean darkMode;
    @SerializedName("notifications")
    public boolean notifications;
}
