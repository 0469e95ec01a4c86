/*
 * The program's Parcelable creators (merged by the shrinker into androidx.fragment.app). Case 3
 * reads app.timer.SavedState, the checked state of a toggle button.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.timer.SavedState;

public final class o_2 implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public o_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            default:
                return new SavedState(source, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            default:
                return new SavedState[size];
        }
    }
}
