// Stand-in for the ad helper's dialogs (an ad-carrying dialog per DialogType, e.g. on exit), which
// are not served here. With no ad service there is no dialog: show() answers that nothing was shown.
package ads;

import android.app.Activity;

public class AppDialogs {
    private static final AppDialogs instance = new AppDialogs();

    public static AppDialogs getInstance() {
        return instance;
    }

    public Request forType(DialogType type) {
        return new Request();
    }

    public static class Request {
        public Request setContext(Activity activity) {
            return this;
        }

        /** Returns true when a dialog was shown; none is here. */
        public boolean show(Activity activity) {
            return false;
        }
    }
}
