package app.media;

import app.adjust.AdjustmentType;

public class RequiredPermissions {
    /**
     * This array is shared and mutable, so a write by one caller is seen by all callers.
     */
    public static String[] permissions;

    static {
        String[] strArr = {AdjustmentType.FIRST_PERMISSION, AdjustmentType.SECOND_PERMISSION, AdjustmentType.THIRD_PERMISSION};
        permissions = strArr;
    }
}
