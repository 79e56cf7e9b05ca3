/*
 * Holds one widget copy line with @Keep: headline and sub texts, their _one variants, and alpha
 * and beta, which default to 1 and 9.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
public final class WidgetCopyStore$Line {
    public String key;
    public String headline;
    public String sub;
    public String headline_one;
    public String sub_one;
    public double alpha = 1.0;
    public double beta = 9.0;
}
