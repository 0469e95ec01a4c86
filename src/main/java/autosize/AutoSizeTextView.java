/*
 * A text view that sizes its text itself (the support library's auto-size text views before API
 * 27); UiHelper switches that off before fitting the text on its own.
 */
package autosize;

public interface AutoSizeTextView {
    void setAutoSizeTextTypeWithDefaults(int autoSizeTextType);
}
