/*
 * Shows a finished video by its thumbnail, with buttons to play it in another app, share it, or
 * delete it through the content resolver. The video uri and thumbnail come in the "path" and
 * "thumb" extras. A failure to read them is only logged, which leaves videoUri null. A banner ad
 * loads only while ProAccess says ads are shown.
 */
package fenredor.videos.cartoon;

import pro.ProAccess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ResultActivity extends Activity {
    Uri videoUri;
    private AdView adView;

    /**
     * Sends the uri through a chooser; any failure ends in a toast.
     */
    private void shareVideo(Uri uri) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("video/mp4");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A video");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Made by Camart\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(sendIntent, "share"));
        } catch (Exception e) {
            Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public void buttonClicked(View v) {
        if (v.getId() == R.id.play) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(videoUri, "video/*");
            // Lets the viewer read and write the content uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } else if (v.getId() == R.id.share) {
            shareVideo(videoUri);
        } else if (v.getId() == R.id.delete) {
            try {
                // Only a removed row is reported as deleted.
                if (getContentResolver().delete(videoUri, null, null) > 0)
                    Toast.makeText(this, "file deleted", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "file not deleted", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Leaves the screen after a delete attempt, whether it worked or not.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        ProAccess.getInstance().showAds();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        if (ProAccess.getInstance().showAds()) {
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Bundle extras = getIntent().getExtras();
            // Here the "path" extra holds a Uri, not a file path string.
            videoUri = (Uri) extras.getParcelable("path");
            Bitmap bitmap = (Bitmap) extras.getParcelable("thumb");
            ((ImageView) findViewById(R.id.play)).setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
