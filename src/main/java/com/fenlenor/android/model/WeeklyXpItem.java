package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Same key as WeeklyXp, mapped onto a camelCase field through SerializedName.
 */
public class WeeklyXpItem {
    public String date;
    public @SerializedName("xp_amount") int xpAmount;
}
