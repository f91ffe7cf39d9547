package app.theme.color;

import graphics.ColorMath;

import attrs.AttributeResolver;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public abstract class ThemeColorUtils {

    /**
     * Scales the alpha of {@code bgColor} by {@code alpha} and composites the result with {@code fgColor}.
     */
    public static int blendColorsWithAlpha(int fgColor, int bgColor, float alpha) {
        // withAlpha scales the background's own alpha. Background alpha 200 and alpha 0.5 give
        // round(127.5) = 128, then withAlpha passes 200 * 128 / 255 = 100.
        return blendColors(fgColor, withAlpha(bgColor, Math.round(255 * alpha)));
    }

    /**
     * Scales the alpha component of a color by {@code alpha} / 255.
     */
    public static int withAlpha(int color, int alpha) {
        // Integer division truncates. Alpha 255 keeps the color's own alpha; color alpha 255 with
        // alpha 128 gives 128.
        return ColorMath.setAlpha(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * Resolve a theme color attribute to its corresponding color value, or return a default color if not found.
     *
     * @param context      The context to use for resolving the theme attribute.
     * @param attributeId  The theme attribute ID of the color to resolve.
     * @param defaultColor The default color to return if the attribute cannot be resolved.
     * @return The resolved color value or the default color if not found.
     */
    public static int resolveColorOrDefault(Context context, int attributeId, int defaultColor) {
        Integer color = resolveThemeColor(context, attributeId);
        // A null result, meaning the attribute is unresolved, falls back to defaultColor.
        return color != null ? color : defaultColor;
    }

    /**
     * Resolve a color attribute, passing {@code name} along to the attribute lookup.
     */
    public static int resolveColorByName(Context context, int attributeId, String name) {
        TypedValue typedValue = AttributeResolver.resolveWithName(context, attributeId, name);
        return resolveTypedValueColor(context, typedValue);
    }

    /**
     * Resolve a view-level color attribute.
     */
    public static int resolveViewColor(View view, int attributeId) {
        TypedValue typedValue = AttributeResolver.resolveForView(view, attributeId);
        return resolveTypedValueColor(view.getContext(), typedValue);
    }

    /**
     * Resolve a view-level color attribute with a fallback value.
     */
    public static int resolveViewColorOrDefault(View view, int attributeId, int defaultColor) {
        // This uses the context's theme lookup, not the view-level lookup that resolveViewColor
        // uses.
        return resolveColorOrDefault(view.getContext(), attributeId, defaultColor);
    }

    /**
     * Resolve a theme color attribute to its corresponding color value.
     *
     * @param context     The context to use for resolving the theme attribute.
     * @param attributeId The theme attribute ID of the color to resolve.
     * @return The resolved color value or null if the attribute is not found.
     */
    public static Integer resolveThemeColor(Context context, int attributeId) {
        TypedValue typedValue = AttributeResolver.resolve(context, attributeId);
        return typedValue != null ? resolveTypedValueColor(context, typedValue) : null;
    }

    /**
     * Resolve a color state list from a theme attribute.
     */
    public static ColorStateList resolveColorStateList(Context context, int attributeId) {
        TypedValue typedValue = AttributeResolver.resolve(context, attributeId);
        if (typedValue == null) return null;
        // A resource reference wins, so a state list defined in resources keeps its states.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        // An inline value of 0 is treated as unresolved and yields null rather than a single-color
        // list.
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    /**
     * Check if a color is light using its luminance.
     *
     * @param color The color to check.
     * @return true if the color is light, otherwise false.
     */
    public static boolean isLightColor(int color) {
        // Transparent is never light. Otherwise the luminance must be strictly above 0.5.
        return color != Color.TRANSPARENT && ColorMath.luminance(color) > 0.5;
    }

    /**
     * Blend two colors.
     */
    public static int blendColors(int overlay, int base) {
        // Arguments are passed to blend in reverse, base first.
        return ColorMath.blend(base, overlay);
    }

    /**
     * Blend two view-scoped colors with alpha.
     */
    public static int blendViewColors(View view, int overlayAttributeId, int baseAttributeId, float alpha) {
        int overlay = resolveViewColor(view, overlayAttributeId);
        int base = resolveViewColor(view, baseAttributeId);
        return blendColorsWithAlpha(overlay, base, alpha);
    }

    private static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        // A resource id takes precedence over inline data. Otherwise data is returned as-is,
        // whatever its type.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
