package fenredor.videos.cartoon;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the default-preference keys the app reads (watermark, hd_resolution, fullhd,
 * play_sounds), from res/xml/preferences.xml.
 */
public class PrefsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
