/*
 * An immutable cell value. displayDay is only for the label, while year, month and dayOfMonth form
 * the date used in comparisons, so two cells with the same label can be different dates.
 */
package calendar;

/**
 * One cell of the bamboo calendar: the Persian day number shown, and the Gregorian date it falls on
 * (month 1-based), which is compared with the streak ranges.
 */
public final class CalendarDay {
    public final int displayDay;
    public final int year;
    public final int month;
    public final int dayOfMonth;

    public CalendarDay(int displayDay, int year, int month, int dayOfMonth) {
        this.displayDay = displayDay;
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }
}
