/*
 * A button that shows either a full one-line label or a shorter two-line label, whichever fits the
 * width it is given. setMenuItem picks both strings for a menu position and refits right away, and
 * onMeasure refits again before each measure pass using the width the parent offers, so the choice
 * follows the real size once layout happens.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.Button;

public final class QuickMenuButton extends Button {

    public String fullText;
    public String shortText;

    public QuickMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width gives a limit of 0, which fitTextToWidth treats as no limit and
        // keeps the full label.
        int widthSizeLimit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 0
                : MeasureSpec.getSize(widthMeasureSpec);
        fitTextToWidth(widthSizeLimit);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Uses the two-line short label when the full label does not fit in one line
    public final void fitTextToWidth(int widthLimit) {
        if (fullText == null) {
            return;
        }
        String selectedText = fullText;
        // For example a 200px limit with 16px compound padding on each side leaves 168px; a full
        // label measuring 190px then switches to the short label if both of its lines measure at
        // most 168px.
        int maxWidth = widthLimit
                - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        // A short label without a line break, or one starting with it, gives an index of -1 or 0
        // and is never chosen.
        int breakIndex = shortText.indexOf('\n');
        if (maxWidth > 0 && breakIndex > 0
                && Layout.getDesiredWidth(fullText, getPaint()) > maxWidth) {
            String firstLine = shortText.substring(0, breakIndex);
            String secondLine = shortText.substring(breakIndex + 1);
            if (Layout.getDesiredWidth(firstLine, getPaint()) <= maxWidth
                    && Layout.getDesiredWidth(secondLine, getPaint()) <= maxWidth) {
                selectedText = shortText;
            }
        }
        // setText is skipped when the text is unchanged, since it can otherwise request a new
        // layout on every measure pass.
        if (!selectedText.contentEquals(getText())) {
            setText(selectedText);
        }
    }

    public void setMenuItem(int position) {
        int fullTextId;
        int shortTextId;
        switch (position) {
            case 2:
                fullTextId = R.string.specified_day_settings;
                shortTextId = R.string.quick_menu_label_specified_day;
                break;
            case 3:
                fullTextId = R.string.listdisplaychange;
                shortTextId = R.string.quick_menu_label_list_display;
                break;
            case 4:
                fullTextId = R.string.switch_alarm;
                shortTextId = R.string.quick_menu_label_switch_alarms;
                break;
            case 0:
                fullTextId = R.string.simple_timer;
                shortTextId = R.string.quick_menu_label_quick_timer;
                break;
            case 8:
                fullTextId = R.string.stopwatch_tab;
                shortTextId = R.string.quick_menu_label_stopwatch;
                break;
            case 5:
                fullTextId = R.string.delete_title;
                shortTextId = R.string.quick_menu_label_delete_alarms;
                break;
            case 7:
                fullTextId = R.string.multiple_alarms_settings_perf;
                shortTextId = R.string.quick_menu_label_bulk_settings;
                break;
            // Positions without a label here, such as 1 or 6, clear both labels and the content
            // description.
            default:
                shortText = "";
                fullText = "";
                setContentDescription("");
                fitTextToWidth(getWidth());
                return;
        }
        fullText = getContext().getString(fullTextId);
        shortText = getContext().getString(shortTextId);
        setContentDescription(fullText);
        fitTextToWidth(getWidth());
    }
}
