// Stand-in for the ad helper's consent check (an ad-consent form shown before ads), which is not
// served here. With no ad service there is nothing to consent to: no form is shown.
package ads;

import android.app.Activity;

public class AdConsent {
    public static void check(Activity activity) {
    }
}
