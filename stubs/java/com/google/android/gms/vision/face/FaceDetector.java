// Stand-in for Google Play services' com.google.android.gms.vision.face.FaceDetector (not served
// here): it has no face model, so it finds no faces in any frame.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    public static final int NO_LANDMARKS = 0;
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int FAST_MODE = 0;

    /** Always empty: no face is found. */
    public SparseArray<Face> detect(Frame frame) {
        return new SparseArray<Face>();
    }

    /** Holds nothing to free. */
    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setClassificationType(int type) {
            return this;
        }

        public Builder setLandmarkType(int type) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setProminentFaceOnly(boolean prominentOnly) {
            return this;
        }

        public Builder setTrackingEnabled(boolean tracking) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
