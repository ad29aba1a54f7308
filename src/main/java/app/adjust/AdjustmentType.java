package app.adjust;

/**
 * Names of the float settings a filter answers through getFloat/setFloat/setFloatArray. Each
 * name has its own value, except where two names stand for one setting: the blur stage
 * (filters.FilterGroup) is set with BLUR or RADIUS and reads SIGMA.
 */
public class AdjustmentType {
    public static final String ALPHA = "alpha";
    public static final String BRIGHTNESS = "brightness";
    public static final String BRIGHTNESS_REVERSED = "brightness_reversed";
    public static final String BRIGHTNESS_SECONDARY = "brightness_secondary";
    public static final String BRIGHTNESS_WIDE = "brightness_wide";
    public static final String CONTRAST = "contrast";
    public static final String EDGE = "edge";
    public static final String EDGE_AMOUNT = "edge_amount";
    public static final String EDGE_HIGH = "edge_high";
    public static final String EDGE_LOW = "edge_low";
    public static final String FUZZINESS = "fuzziness";
    public static final String HUE = "hue";
    public static final String INTENSITY = "intensity";
    public static final String LEVELS = "levels";
    public static final String LEVELS_COARSE = "levels_coarse";
    public static final String LEVELS_SECONDARY = "levels_secondary";
    public static final String LINE_WEIGHT = "line_weight";
    public static final String SATURATION = "saturation";
    public static final String SHADOW = "shadow";
    public static final String SHADOW_REVERSED = "shadow_reversed";
    public static final String SMOOTHING = "smoothing";
    public static final String SOFTNESS = "softness";
    public static final String THICKNESS = "thickness";
    public static final String THRESHOLD = "threshold";
    public static final String VIGNETTE = "vignette";

    public static final String SIGMA = "sigma";
    public static final String BLUR = SIGMA;
    public static final String RADIUS = SIGMA;

    public static final String FACE_0 = "face_0";
    public static final String FACE_1 = "face_1";
    public static final String FACE_2 = "face_2";
}
