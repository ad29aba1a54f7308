/*
 * Collects the three face adjustment keys from AdjustmentType into one shared array.
 */
package app.media;

import app.adjust.AdjustmentType;

public class RequiredPermissions {
    public static String[] faceKeys = {AdjustmentType.FACE_0, AdjustmentType.FACE_1, AdjustmentType.FACE_2};
}
