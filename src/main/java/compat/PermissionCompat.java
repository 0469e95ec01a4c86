package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Compat calls for permissions, colour state lists and tintable drawables.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList colorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    /** A drawable that takes tints on every platform level. */
    public static Drawable wrapDrawable(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }
}
