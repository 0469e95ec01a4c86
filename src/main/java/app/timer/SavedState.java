/*
 * Carries one checked flag alongside the parent view state through a Parcel. The parcel
 * constructor reads the flag after the superclass data, and writeToParcel writes it after the
 * superclass data, so both sides keep the same order.
 */
package app.timer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.o_2;

public final class SavedState extends androidx.customview.view.AbsSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = new o_2(3);
    public boolean checked;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        if (loader == null) SavedState.class.getClassLoader();
        // The flag is stored as an int; only 1 reads back as true, and any other value reads as
        // false.
        checked = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(checked ? 1 : 0);
    }
}
