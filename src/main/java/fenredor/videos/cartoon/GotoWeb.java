/*
 * Shows the page named by the "url" extra in a WebView, using the optional "title" extra as the
 * window title.
 */
package fenredor.videos.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GotoWeb extends Activity {
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.goto_web);
		Intent startIntent = getIntent();
		String url = startIntent.getStringExtra("url");
		String title = startIntent.getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		WebView webView = (WebView) findViewById(R.id.webview);
		// Returning true after loading keeps each followed link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }
		});
		
		webView.loadUrl(url);
	}
}
