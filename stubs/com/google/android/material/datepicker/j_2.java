// Stand-in for Material's calendar under its obfuscated name: the month list it scrolls.
package com.google.android.material.datepicker;

import K0.m_2;

public final class j_2 {
    public final m_2 u0;

    public j_2(m_2 u0) {
        this.u0 = u0;
    }
}
