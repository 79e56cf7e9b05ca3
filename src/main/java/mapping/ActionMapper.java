package mapping;

/**
 * Maps a calendar cell's streak state (1 outside, 2 one-day range, 3 range start, 4 inside, 5 range
 * end) to the background style CalendarDayAdapter draws; 0 draws none.
 */
public final class ActionMapper {
    private ActionMapper() {
    }

    public static int ordinal(int rangeState) {
        switch (rangeState) {
            case 2: return 1;
            case 3: return 2;
            case 5: return 3;
            case 4: return 4;
            default: return 0;
        }
    }
}
