/*
 * Times how long a fixed list of filters takes to render one decoded image, one filter at a time.
 * onCreate decodes the image named by the "path" and "orientation" extras, makes it the pipeline's
 * root source, queues the stages and starts the first filter. Each finished frame arrives at
 * onBitmapReady, which shows it and calls advance. advance detaches and releases the current
 * filter and attaches the next, so the callback drives the stages strictly in sequence. After the
 * last stage, the elapsed milliseconds since the first render are logged.
 */
package fenredor.videos.cartoon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.filter.AmaFilterItem;
import app.filter.AquaFilterItem;
import app.filter.BarackFilterItem;
import app.filter.BrushFilterItem;
import app.filter.ChocoFilterItem;
import app.filter.CoolFilterItem;
import app.filter.DirtFilterItem;
import app.filter.FilterItem;
import app.filter.FlashyFilterItem;
import app.filter.HatchFilterItem;
import app.filter.LuxFilterItem;
import app.filter.MarvFilterItem;
import app.filter.MatteFilterItem;
import app.filter.OldieFilterItem;
import app.filter.PaintFilterItem;
import app.filter.PencilFilterItem;
import app.filter.RangeFilterItem;
import app.filter.RositaFilterItem;
import app.filter.RoughFilterItem;
import app.filter.RustFilterItem;
import app.filter.ShadowFilterItem;
import app.filter.ShineFilterItem;
import app.filter.SketchyFilterItem;
import app.filter.SvenFilterItem;
import app.filter.TaleFilterItem;
import app.filter.TestFilterItem;
import app.filter.ToonFilterItem;

import app.filter.presets.BurnPreset;
import app.filter.presets.BwPreset;
import app.filter.presets.CardPreset;
import app.filter.presets.CashPreset;
import app.filter.presets.HazePreset;
import app.filter.presets.MSepiaPreset;
import app.filter.presets.MonotoonPreset;
import app.filter.presets.NewmanPreset;
import app.filter.presets.PaperPreset;
import app.filter.presets.PurePreset;
import app.filter.presets.SmoothPreset;
import app.filter.presets.StampPreset;

import app.image.TextureUtils;

import render.RenderPipeline;

import app.effect.Filter;

import source.BitmapImageSource;
import render.FrameData;

import java.io.IOException;
import java.util.ArrayList;

import output.ImageFilterHost;

import project.android.imageprocessing.FastImageProcessingView;

public class BenchmarkActivity extends Activity implements ImageFilterHost.BitmapListener {

    ImageViewTarget imageView;
    private FastImageProcessingView preview;
    private FrameData imageSource;

    private RenderPipeline pipeline;
    private ImageFilterHost activityListener;

    /**
     * Filter items in run order, filled once in onCreate. Index 0 is started in onCreate; the rest
     * are reached through advance.
     */
    ArrayList<FilterItem> stages = new ArrayList<FilterItem>();
    /**
     * Filter for current stage
     */
    private Filter currentFilter = null;
    String label = null;
    /**
     * Index of the stage whose filter is attached. It starts at 0 and is bumped at the top of
     * advance.
     */
    int stageIndex;
    /**
     * Taken just after the first filter starts rendering, so the logged time leaves out image
     * decoding and covers all stages.
     */
    long startTime;
    String imagePath;
    FilterItem currentStage;

    private void addStage(FilterItem stage) {
        stages.add(stage);
    }

    private void advance() {
        // The increment comes first, so the check tests the next stage. With the 38 stages queued
        // in onCreate, reaching index 38 takes the else branch.
        stageIndex++;

        if (stageIndex < stages.size()) {
            // Rendering is paused before the old filter is unlinked from the source and listener
            // and released. It restarts only after the new filter is linked in.
            pipeline.pauseRendering();
            imageSource.removeTarget(currentFilter);
            currentFilter.removeTarget(activityListener);
            pipeline.releaseFilter(currentFilter);

            currentStage = stages.get(stageIndex);
            currentFilter = currentStage.createEffect(this);
            currentFilter.addTarget(activityListener);
            imageSource.addTarget(currentFilter);
            pipeline.startRendering();
            // Asks for a frame through the new filter, whose bitmap comes back to onBitmapReady
            // and calls advance again.
            preview.requestRender();
        } else {
            // Final stage: the last filter is torn down the same way, but nothing replaces it and
            // no render is requested, which ends the sequence.
            pipeline.pauseRendering();
            imageSource.removeTarget(currentFilter);
            currentFilter.removeTarget(activityListener);
            pipeline.releaseFilter(currentFilter);
            // Logged at error level under the tag DURATION, as milliseconds from startTime to the
            // last frame.
            Log.e("DURATION", (System.currentTimeMillis() - startTime) + "");
        }
    }

    private void consumeFrame(Bitmap bitmap) {
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {
        consumeFrame(bitmap);
        // setImageBitmap touches a view, so it is posted to the UI thread. advance then runs at
        // once on the calling thread without waiting for that post.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
        advance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide static mode so other code treats this run as image editing.
        CamartApplication.mediaMode = CamartApplication.MediaMode.IMAGE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.benchmark_layout);
        preview = (FastImageProcessingView) findViewById(R.id.preview);

        pipeline = new RenderPipeline();
        preview.setPipeline(pipeline);
        // The preview is kept invisible; results are shown through imageView instead.
        preview.setAlpha(0);

        imageView = (ImageViewTarget) findViewById(R.id.image);
        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString("path");
        int orientation = extras.getInt("orientation");

        preview.setAlpha(0);
        imageView = (ImageViewTarget) findViewById(R.id.image);
        Bitmap bitmap = null;
        try {
            // Size cap handed to TextureUtils before decoding, and decoding applies the extras'
            // orientation.
            int maxSize = 1800;
            TextureUtils.setMaxSize(maxSize);
            bitmap = TextureUtils.decodeSampledRotated(this, imagePath, orientation);
        } catch (IOException e1) {
            // If decoding throws, bitmap stays null and setup goes on with it.
            e1.printStackTrace();
        }
        imageSource = new BitmapImageSource(preview, bitmap);
        // The preview is sized to the decoded image's own width and height.
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.height = imageSource.getHeight();
        params.width = imageSource.getWidth();
        preview.setLayoutParams(params);

        activityListener = new ImageFilterHost(this);
        addStage(new TestFilterItem(this));
        addStage(new TaleFilterItem(this));
        addStage(new CoolFilterItem(this));
        addStage(new PaperPreset(this));
        addStage(new BurnPreset(this));
        addStage(new CashPreset(this));
        addStage(new SmoothPreset(this));
        addStage(new MatteFilterItem(this));
        addStage(new RangeFilterItem(this));
        addStage(new RustFilterItem(this));
        addStage(new MarvFilterItem(this));
        addStage(new FlashyFilterItem(this));
        addStage(new ToonFilterItem(this));
        addStage(new SketchyFilterItem(this));
        addStage(new OldieFilterItem(this));
        addStage(new ShineFilterItem(this));
        addStage(new SvenFilterItem(this));
        addStage(new PencilFilterItem(this));
        addStage(new PaintFilterItem(this));
        addStage(new DirtFilterItem(this));
        addStage(new CardPreset(this));
        addStage(new MonotoonPreset(this));
        addStage(new StampPreset(this));
        addStage(new HazePreset(this));
        addStage(new PurePreset(this));
        addStage(new MSepiaPreset(this));
        addStage(new BwPreset(this));
        addStage(new NewmanPreset(this));
        addStage(new BrushFilterItem(this));
        addStage(new ChocoFilterItem(this));
        addStage(new RositaFilterItem(this));
        addStage(new HatchFilterItem(this));
        addStage(new AmaFilterItem(this));
        addStage(new BarackFilterItem(this));
        addStage(new ShadowFilterItem(this));
        addStage(new RoughFilterItem(this));
        addStage(new AquaFilterItem(this));
        addStage(new LuxFilterItem(this));

        // Stage 0 is wired here rather than in advance, because advance always begins by tearing
        // down a current filter.
        currentStage = stages.get(0);
        currentFilter = currentStage.createEffect(this);

        pipeline.addRootSource(imageSource);

        imageSource.addTarget(currentFilter);
        currentFilter.addTarget(activityListener);
        pipeline.startRendering();
        startTime = System.currentTimeMillis();

        preview.requestRender();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
