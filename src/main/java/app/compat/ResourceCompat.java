/*
 * Static lookups of a color state list or a drawable by resource id, each resolved against the
 * given Context; colors are resolved through ContextCompat.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.z_2;
import androidx.core.content.ContextCompat;

@SuppressLint({"RestrictedAPI"})
public final class ResourceCompat {
    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return z_2.g().i(context, id);
    }
}
