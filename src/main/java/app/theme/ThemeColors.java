/*
 * Static helpers that turn theme attributes into ARGB colours and mix colours with alpha. Each
 * resolver gets a TypedValue from AttributeResolver and reads it through resolveTypedValue. Each
 * blend ends in ColorUtils compositing.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import attributes.AttributeResolver;

public class ThemeColors {
    public static int withAlpha(int color, int alpha) {
        // The given alpha scales the colour's existing alpha rather than replacing it. For
        // example, alpha 200 with 128 gives 200 * 128 / 255 = 100 after integer division.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int resolveColor(Context context, int colorAttributeResId, int defaultValue) {
        TypedValue value = AttributeResolver.resolve(context, colorAttributeResId);
        // A null TypedValue means the attribute did not resolve, so the caller's default is
        // returned.
        return value != null ? resolveTypedValue(context, value) : defaultValue;
    }

    public static int resolveNamedColor(Context context, int colorAttributeResId, String componentName) {
        return resolveTypedValue(context, AttributeResolver.resolveRequired(context, colorAttributeResId, componentName));
    }

    public static int resolveViewColor(View view, int colorAttributeResId) {
        return resolveTypedValue(view.getContext(), AttributeResolver.resolveRequiredForView(view, colorAttributeResId));
    }

    public static int resolveViewColorOr(View view, int colorAttributeResId, int defaultValue) {
        return resolveColor(view.getContext(), colorAttributeResId, defaultValue);
    }

    public static boolean isLightColor(int color) {
        // 0 is rejected before luminance is computed; any other colour counts as light when its
        // luminance is above 0.5.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int compositeOver(int backgroundColor, int overlayColor) {
        // ColorUtils takes the foreground first, so the arguments are swapped to keep the
        // background-first order used here.
        return ColorUtils.compositeColors(overlayColor, backgroundColor);
    }

    public static int blendColors(int backgroundColor, int overlayColor, float overlayAlpha) {
        // overlayAlpha multiplies the overlay's own alpha. For example, 255 at 0.4 rounds to 102
        // before compositing.
        return compositeOver(backgroundColor, ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)));
    }

    public static int blendViewColors(View view, int backgroundColorAttributeResId, int overlayColorAttributeResId, float overlayAlpha) {
        return blendColors(resolveViewColor(view, backgroundColorAttributeResId), resolveViewColor(view, overlayColorAttributeResId), overlayAlpha);
    }

    private static int resolveTypedValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        // A nonzero resourceId means the attribute points at a colour resource, which is loaded
        // through ContextCompat. Otherwise data holds the colour itself.
        return resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, resourceId) : typedValue.data;
    }
}
