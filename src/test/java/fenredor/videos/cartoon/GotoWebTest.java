/*
 * Starts the web screen with url and title extras. It checks that the WebView loaded exactly that
 * url and that the activity title is the title extra.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GotoWebTest {
    @Test
    public void loadsTheUrlExtraAndTakesTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GotoWeb.class)
                .putExtra("url", "https://example.org/help").putExtra("title", "Help");
        GotoWeb activity = Robolectric.buildActivity(GotoWeb.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The WebView shadow records the last url that was loaded, so this confirms the extra
        // reached the view unchanged.
        assertEquals("https://example.org/help", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", activity.getTitle().toString());
    }
}
