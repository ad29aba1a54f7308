/*
 * Builds the Context a view should inflate with. It wraps the given context in the overlay
 * resolved from the view's attributes and default style, then layers any theme set on the view on
 * top. With no overlay, or when the context already carries it, the original context comes back.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import styles.Attrs;

public class ThemeWrapperHelper {
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, Attrs.theme};
    private static final int[] styleAttrs = new int[]{Attrs.themeOverlay};

    private static int getThemeResId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = a.getResourceId(0, 0);
        int appThemeId = a.getResourceId(1, 0);
        a.recycle();
        // Index 0 is android:theme and index 1 the app theme attribute, following themeAttrs
        // order, and the platform one wins: (0, X) gives X.
        return themeId == 0 ? appThemeId : themeId;
    }

    private static int getStyleResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int id = a.getResourceId(0, 0);
        a.recycle();
        return id;
    }

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = getStyleResId(context, attrs, defStyleAttr, defStyleRes);
        // Skipping a context already themed with the same id avoids stacking identical wrappers.
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == styleId;
        if (styleId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, styleId);
        int themeId = getThemeResId(context, attrs);
        if (themeId != 0) {
            // Passing force=true lets the view's own theme override values the overlay already
            // set.
            wrappedContext.getTheme().applyStyle(themeId, true);
        }
        return wrappedContext;
    }

}
