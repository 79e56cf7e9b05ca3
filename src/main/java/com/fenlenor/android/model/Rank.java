/*
 * Holds three boxed Integer rank fields, so each of them may be null.
 */
package com.fenlenor.android.model;

public class Rank {
    public Integer current;
    public Integer yesterday;
    public Integer change;
}
