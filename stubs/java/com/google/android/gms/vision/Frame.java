// Stand-in for Google Play services' com.google.android.gms.vision.Frame (not served here): the
// picture handed to the face detector, which has no face model and looks at nothing.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    public static class Builder {
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public Builder setRotation(int rotation) {
            return this;
        }

        public Frame build() {
            return new Frame();
        }
    }
}
