/*
 * Two seek bars hold the start and end in milliseconds. setVideoURI bounds both by the clip's
 * length, and onProgressChanged keeps them in order. The buttons and setVideoURI report to
 * whichever listeners are set, until destroy clears them. Unlike the library's view, it shows no
 * frame of the clip.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import trimmer.OnTrimListener;
import trimmer.OnVideoListener;

/**
 * Stand-in for the k4l video trimmer library's K4LVideoTrimmer view (not served here): shows the
 * clip's length, lets the user pick a start and an end (in ms) with two seek bars, and answers
 * its listeners: OK gives the range, Cancel cancels, an unreadable clip is an error.
 */
public class K4LVideoTrimmer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final TextView info;
    private final SeekBar start;
    private final SeekBar end;
    private OnTrimListener trimListener;
    private OnVideoListener videoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        info = new TextView(context);
        start = new SeekBar(context);
        end = new SeekBar(context);
        start.setOnSeekBarChangeListener(this);
        end.setOnSeekBarChangeListener(this);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (trimListener != null) trimListener.onCancel();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (trimListener != null) trimListener.onRangeSelected(start.getProgress(), end.getProgress());
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(info);
        addView(start);
        addView(end);
        addView(buttons);
    }

    public void setOnTrimVideoListener(OnTrimListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Reads the clip's length; the range starts as the whole clip. */
    public void setVideoURI(Uri uri) {
        int duration;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), uri);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            if (trimListener != null) trimListener.onError("Cannot read the video");
            return;
        }
        start.setMax(duration);
        end.setMax(duration);
        start.setProgress(0);
        end.setProgress(duration);
        if (videoListener != null) videoListener.onVideoPrepared();
    }

    /** The trimmer answers nothing after this. */
    public void destroy() {
        trimListener = null;
        videoListener = null;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // the start never passes the end
        if (bar == start && progress > end.getProgress()) end.setProgress(progress);
        if (bar == end && progress < start.getProgress()) start.setProgress(progress);
        info.setText(String.format(Locale.US, "Length %s   start %s   end %s",
                time(end.getMax()), time(start.getProgress()), time(end.getProgress())));
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
