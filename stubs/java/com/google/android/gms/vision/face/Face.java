// Stand-in for Google Play services' com.google.android.gms.vision.face.Face (not served here):
// a found face's box in the frame's pixels.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    public Face(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    /** The box's top-left corner. */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
