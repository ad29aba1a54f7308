/*
 * Lets the user pick a start point in a video with a trimmer view and then opens VideoActivity on
 * the same uri from that point. onCreate registers this activity as both trim and video listener
 * of the trimmer. onRangeSelected passes on only the start value.
 */
package fenredor.videos.cartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

import trimmer.OnTrimListener;
import trimmer.OnVideoListener;

public class VideoRangeActivity extends Activity implements OnTrimListener, OnVideoListener {

    Uri sourceUri;
    private K4LVideoTrimmer trimmer;
    private ProgressDialog progressDialog;

    /**
     * Cancels the dialog, then posts the message toast to the UI thread, since this callback may
     * arrive on another thread.
     */
    @Override
    public void onError(final String message) {
        progressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoRangeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoRangeActivity.this, "ready", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the dialog, releases the trimmer and leaves.
     */
    @Override
    public void onCancel() {
        progressDialog.cancel();
        trimmer.destroy();
        finish();
    }

    @Override
    public void onRangeSelected(int start, int end) {

        Intent i = new Intent(this, VideoActivity.class);
        i.putExtra("uri", sourceUri);
        i.putExtra("start", start);
        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        setTitle("Select video start");
        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("uri");

        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        trimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));

        // Listeners and the video uri are set only when the layout holds the trimmer view.
        if (trimmer != null) {
            trimmer.setOnTrimVideoListener(this);
            trimmer.setOnK4LVideoListener(this);
            trimmer.setVideoURI(sourceUri);
            trimmer.setVideoInformationVisibility(true);
        }
    }
}
