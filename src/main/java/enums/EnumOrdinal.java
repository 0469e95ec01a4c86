package enums;

/**
 * States kept as 1-based int codes (0 means "no state") are switched on by their zero-based
 * ordinal.
 */
public final class EnumOrdinal {
    private EnumOrdinal() {
    }

    /** The zero-based ordinal of a 1-based state code; 0 is not a state. */
    public static int ordinal(int state) {
        if (state == 0) {
            throw new NullPointerException("state not set");
        }
        return state - 1;
    }
}
