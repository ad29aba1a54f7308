/*
 * Application object that holds the shared media mode flag and fans out device orientation
 * changes. On create it ensures the video directory exists and enables an orientation listener.
 * That listener stores each reading and passes it to each registered callback.
 */
package fenredor.videos.cartoon;

import android.content.Context;
import android.view.OrientationEventListener;

import androidx.multidex.MultiDexApplication;

import app.media.MediaStorage;

import java.util.ArrayList;

public class CamartApplication extends MultiDexApplication {
	public interface OrientationCallback {
		public void onOrientation(int angle);
	}
	public class OrientationListener extends OrientationEventListener {
		public OrientationListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Stored before the callbacks run. An exception from any callback is printed and ends
			// the loop, so callbacks later in the list miss that reading.
			lastOrientation = orientation;
			try {
				if (listeners != null) {
					for (OrientationCallback callback : listeners) {
						if (callback != null) {
							callback.onOrientation(orientation);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static enum MediaMode {
		IMAGE, CAMERA, VIDEO;
	}

	private long lastChangeTime = 0;

	private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	private OrientationListener orientationListener;
	/**
	 * Callbacks are added without a duplicate check, so one added twice is called twice.
	 * removeListener drops only the first matching entry.
	 */
	private ArrayList<OrientationCallback> listeners = new ArrayList<OrientationCallback>();
	public static String publicKey= "YOUR_LICENSE_PUBLIC_KEY";
	public static MediaMode mediaMode = MediaMode.CAMERA;

	public void removeListener(OrientationCallback callback) {
		this.listeners.remove(callback);
	}

	public void addListener(OrientationCallback callback) {
		this.listeners.add(callback);
	}
	@Override
	public void onCreate() {
		super.onCreate();

		MediaStorage.ensureVideoDir(this);
		orientationListener = new OrientationListener(getApplicationContext());
		orientationListener.enable();
	}

}
