package helpers;

import java.util.Collections;
import java.util.List;

/**
 * Small collection helper: the one-element, immutable list that work enqueuing takes.
 */
public final class MiscCompat {
    private MiscCompat() {
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
