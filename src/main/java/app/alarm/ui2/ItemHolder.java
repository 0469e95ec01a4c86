/*
 * Holds a list item's title and position, a changeable checked flag that starts false, and a
 * replaceable LayoutBounds payload.
 */
package app.alarm.ui2;

public final class ItemHolder
{
    public final String title;
    public boolean checked;
    public final int position;
    public LayoutBounds payload;

    public ItemHolder( String title, int position, LayoutBounds payload )
    {
        this.title    = title;
        this.position = position;
        this.payload  = payload;
    }
}
