package com.fenlenor.android.model;

import V4.a_2;

/**
 * Same key as WeeklyXp, mapped onto a camelCase field through a_2.
 */
public class WeeklyXpItem {
    public String date;
    public @a_2("xp_amount") int xpAmount;
}
