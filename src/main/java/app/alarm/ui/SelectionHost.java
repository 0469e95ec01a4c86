package app.alarm.ui;

/**
 * What a row's long-press listener checks against: the data version the rows were bound with
 * (a row bound earlier ignores the press) and the callbacks that decide whether the pressed item
 * is taken.
 */
public class SelectionHost {
    public int activePosition;
    public ItemCallback selection;
}
