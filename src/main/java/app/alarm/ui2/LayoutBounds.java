/*
 * Mutable set of edge, size and margin ints, none computed or checked.
 */
package app.alarm.ui2;

public final class LayoutBounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int width;
        public int height;
        public int margin;
    }
