/*
 * Pure integer lookups with no state, each turning one numbering into another for its caller.
 */
package mapping;

/**
 * Maps a calendar cell's streak state (1 outside, 2 one-day range, 3 range start, 4 inside, 5 range
 * end) to the background style CalendarDayAdapter draws; 0 draws none.
 */
public final class ActionMapper {
    private ActionMapper() {
    }

    public static int ordinal(int rangeState) {
        // The order is not numeric: a range end (5) maps to style 3 and inside (4) to style 4, so
        // 5 gives 3. Outside (1) and any unknown state fall to 0.
        switch (rangeState) {
            case 2: return 1;
            case 3: return 2;
            case 5: return 3;
            case 4: return 4;
            default: return 0;
        }
    }

    /** Heartbeat log type (1 none, 2 sdk, 3 global, 4 combined) to the code sent in Firebase-Client-Log-Type. */
    public static int code(int logType) {
        // A linear shift, so 1 gives 0 and 4 gives 3. Values outside 1 to 4 are shifted the same
        // way without a check.
        return logType - 1;
    }

    /**
     * The outcome logged for a readiness topic click, by the state code StudySessionUtils.stateCode
     * gives (the branch ReadinessFragment.handleCardAction takes for it).
     */
    public static String outcome(int stateCode) {
        // Any code other than 2 to 5, including 0 and 1, is logged as open_topic.
        switch (stateCode) {
            case 2: return "open_session";
            case 3: return "go_home";
            case 4: return "pending_answer";
            case 5: return "switch_prompt";
            default: return "open_topic";
        }
    }
}
