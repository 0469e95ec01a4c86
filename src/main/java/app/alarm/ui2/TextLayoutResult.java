package app.alarm.ui2;

/**
 * How a widget text was fitted: the text size, the number of lines, the height those lines take
 * (in pixels) and whether the text fits the space it was given.
 */
public final class TextLayoutResult {
    public final float size;
    public final int lines;
    public final int height;
    public final boolean fits;

    public TextLayoutResult(float size, int lines, int height, boolean fits) {
        this.size = size;
        this.lines = lines;
        this.height = height;
        this.fits = fits;
    }
}
