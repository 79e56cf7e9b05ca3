// Stand-in for material's CalendarConstraints under its obfuscated name (its constructor is private in
// the served material 1.6.0): the first and last month, the validator, the month to open at and
// the first day of the week.
package com.google.android.material.datepicker;

public final class b_2 {
    public final n_2 start;
    public final n_2 end;
    public final d_2 validator;
    public final n_2 openAt;
    public final int firstDayOfWeek;

    public b_2(n_2 start, n_2 end, d_2 validator, n_2 openAt, int firstDayOfWeek) {
        this.start = start;
        this.end = end;
        this.validator = validator;
        this.openAt = openAt;
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
