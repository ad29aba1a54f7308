// Stand-in for Google Play services' com.google.android.gms.vision.face.Face (not served here):
// a found face's box in the frame's pixels. The detector stand-in finds none, so none is made.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {
    private PointF position;
    private float width;
    private float height;

    private Face() {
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
