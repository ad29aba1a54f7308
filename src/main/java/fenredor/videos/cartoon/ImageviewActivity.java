/*
 * Shows one still image, decoded from the path and orientation in the launching intent, and
 * renders it through a swappable effect in a GL pipeline. onCreate decodes the bitmap, makes it
 * the pipeline's root source, finds up to three faces and builds a first effect that feeds three
 * targets: a photo saver, a host drawing into the image view, and a host that calls this activity
 * back when a bitmap is ready. Choosing a filter detaches and releases the current effect, then
 * builds the new one with the face regions and rewires the same targets. Orientation callbacks,
 * registered between onResume and onPause, turn the buttons and menu icons. Save and share use the
 * rendered output once a filter has been chosen.
 */
package fenredor.videos.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

import app.filter.FilterItem;
import app.filter.FilterMenu;
import app.filter.NoFilterItem;

import java.io.File;

import output.ImageFilterHost;

import fenredor.videos.cartoon.billing.ShopActivity;

import project.android.imageprocessing.FastImageProcessingView;

import app.camera.PhotoSaveRenderer;
import app.camera.PreviewRenderer;

import app.media.MediaStorage;
import app.media.RequiredPermissions;
import utils.RotationUtils;

import pro.ProAccess;
import app.effect.Filter;
import app.image.TextureUtils;
import source.BitmapImageSource;
import render.FrameData;

public class ImageviewActivity extends Activity implements FilterMenu.OnFilterSelectedListener, ImageFilterHost.BitmapListener {

    /**
     * Decoded image that is both shown in imageView and wrapped as the pipeline source.
     */
    Bitmap bitmap;
    String filePath;
    ImageViewTarget imageView;
    PhotoSaveRenderer imageSaver;
    /**
     * Output path taken once in onCreate and handed to imageSaver; shareImage sends this file once
     * a filter has been rendered.
     */
    String savedPath;
    private PreviewRenderer imagePipeline;
    long tstart;
    ProgressBar loadingBar;

    FilterMenu menu;
    private FrameData imageSource;
    private FastImageProcessingView previewView;
    private Filter filterRenderer = null;
    /**
     * False until the first filter choice; save does nothing and share sends the original file
     * while it is false.
     */
    boolean rendered;
    String filterName = null;
    private ImageFilterHost imageListener;
    ImageFilterHost activityListener;
    /**
     * Last snapped device angle, or -1 until an orientation reading has been accepted.
     */
    private int rawRotation = -1;

    FilterItem selectedFilter = new NoFilterItem();
    LinearLayout effectsMenu;
    LinearLayout effectSettings;
    HorizontalScrollView effectsScroll;
    RotateImageView shareButton;
    RotateImageView saveButton;
    /**
     * After applyRotation this holds an ExifInterface orientation constant, not an angle in
     * degrees.
     */
    int rotation = 0;
    boolean settingsOpen = false;
    boolean editMode = false;


    /**
     * Three slots, each null or {left, bottom, right, top} in 0..1 with the vertical axis measured
     * up from the bottom; both detectors fill it and onFilterSelected passes it to each new
     * effect.
     */
    float[][] faceRegions = new float[3][];

    /**
     * Any status other than SUCCESS, for example a missing or outdated Play Services, sends
     * onCreate to the platform detector instead.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        } else return true;
    }

    FaceDetector.Face[] legacyFaces;

    /**
     * Builds a box from the eye distance d: it starts d left of and d above the midpoint and is 2d
     * wide and 3d tall, so it reaches 2d below the eyes. Example: midpoint (100,120) with d 40
     * gives left 60, top 80, width 80, height 120, so the rect is (60,80,140,200).
     */
    private Rect getFaceRect(FaceDetector.Face face, int bitmapWidth, int bitmapHeight) {
        Rect rect = new Rect();
        PointF midpoint = new PointF();

        face.getMidPoint(midpoint);
        double distance = face.eyesDistance();

        int left = (int) Math.floor(midpoint.x - distance);
        int top = (int) Math.floor(midpoint.y - distance);

        int width = (int) Math.ceil(distance * 2);
        int height = (int) Math.ceil(distance * 3);

        // Clamping the start alone keeps the size, so a box cut off at the left or top edge shifts
        // inward rather than shrinking.
        if (left < 0) left = 0;
        if (top < 0) top = 0;

        // Trims the far edges to the bitmap. In the example above, a bitmap 180 high cuts the
        // height from 120 to 100.
        if (top + height > bitmapHeight)
            height = bitmapHeight - top;

        if (left + width > bitmapWidth)
            width = bitmapWidth - left;
        rect.set(left, top, left + width, top + height);
        return rect;
    }

    private void detectFacesLegacy(Bitmap bitmap) {
        FaceDetector.Face[] faces = new FaceDetector.Face[3];
        int numberOfFaceDetected;
        // At most three faces, matching the three slots of faceRegions.
        FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 3);
        numberOfFaceDetected = detector.findFaces(bitmap, faces);
        legacyFaces = faces;
        int i;
        // Clears every slot first so faces of an earlier image never reach the next effect.
        for (i = 0; i < 3; i++) {
            faceRegions[i] = null;
        }
        if (numberOfFaceDetected > 0) {
            for (i = 0; i < numberOfFaceDetected; i++) {
                Rect rect = getFaceRect(faces[i], bitmap.getWidth(), bitmap.getHeight());
                // Normalized face bounds with the vertical axis flipped
                faceRegions[i] = new float[4];
                // Example: rect (60,80,140,200) on a 400x400 bitmap gives left 0.15, bottom
                // 1-200/400 = 0.5, right 0.35 and top 1-80/400 = 0.8.
                faceRegions[i][0] = (float) rect.left / bitmap.getWidth();
                faceRegions[i][1] = 1 - ((float) rect.bottom / bitmap.getHeight());
                faceRegions[i][2] = (float) rect.right / bitmap.getWidth();
                faceRegions[i][3] = 1 - ((float) rect.top / bitmap.getHeight());
            }
        }
    }

    /**
     * Runs the Play Services detector once on a single frame, with landmarks, classification and
     * tracking off, and releases it right after detect. Positions are not clamped, so a face
     * partly outside the bitmap yields values outside 0..1.
     */
    private void detectFacesGms(Bitmap bitmap) {
        com.google.android.gms.vision.face.FaceDetector detector = new com.google.android.gms.vision.face.FaceDetector.Builder(previewView.getContext())
                .setClassificationType(com.google.android.gms.vision.face.FaceDetector.NO_CLASSIFICATIONS)
                .setLandmarkType(com.google.android.gms.vision.face.FaceDetector.NO_LANDMARKS)
                .setProminentFaceOnly(false)
                .setTrackingEnabled(false)
                .build();
        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<Face> faces = detector.detect(frame);
        detector.release();

        for (int i = 0; i < 3; i++) {
            faceRegions[i] = null;
        }
        if (faces == null || faces.size() == 0) {
            return;
        }
        // Keeps at most three faces even if more are found, taken in the SparseArray's value
        // order.
        int nfaces = Math.min(faces.size(), 3);
        for (int i = 0; i < nfaces; i++) {
            faceRegions[i] = new float[4];
            Face face = faces.valueAt(i);
            float left = face.getPosition().x;
            float top = face.getPosition().y;
            float right = left + face.getWidth();
            float bottom = top + face.getHeight();
            // Example: a face at (50,100) sized 100x150 in a 500x1000 bitmap gives 0.1, 1-250/1000
            // = 0.75, 0.3 and 1-100/1000 = 0.9.
            faceRegions[i][0] = left / bitmap.getWidth();
            faceRegions[i][1] = 1 - (bottom / bitmap.getHeight());
            faceRegions[i][2] = right / bitmap.getWidth();
            faceRegions[i][3] = 1 - (top / bitmap.getHeight());
        }
    }

    private void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        // Request code 1 is the one onActivityResult handles for a picked image.
        startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Adding 45 before the integer division rounds to the nearest multiple of 90, and %360 folds
     * 360 back to 0. Examples: 134 gives 179/90 = 1, so 90; 316 gives 361/90 = 4, so 360 and then
     * 0; a tie at 45 rounds up to 90.
     */
    public static int snapToRightAngle(int degrees) {
        return (degrees + 45) / 90 * 90 % 360;
    }

    /**
     * Turns share, save and every menu icon to the given angle, then turns the image view by 90,
     * 180 or 270 when the angle is exactly one of these; any other value, 0 included, leaves it at
     * 0 and stores ORIENTATION_NORMAL.
     */
    private void applyRotation(int degrees) {
        rotation = degrees;
        shareButton.setDegree(degrees);
        saveButton.setDegree(degrees);
        int filterBarRotation = 0;
        for (int j = 0; j < effectsMenu.getChildCount(); j++) {
            // Each menu entry must hold a RotateImageView with id menuImage; otherwise the cast or
            // lookup throws here, outside the try below.
            RotateImageView menuImage = (RotateImageView) effectsMenu.getChildAt(j).findViewById(R.id.menuImage);
            menuImage.setDegree(degrees);
        }
        // EXIF-style orientation values
        if (degrees == 90) {
            rotation = ExifInterface.ORIENTATION_ROTATE_90;
            filterBarRotation = 90;
        } else if (degrees == 270) {
            rotation = ExifInterface.ORIENTATION_ROTATE_270;
            filterBarRotation = 270;
        } else if (degrees == 180) {
            rotation = ExifInterface.ORIENTATION_ROTATE_180;
            filterBarRotation = 180;
        } else {
            rotation = ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            // A failure is only logged, so the rotations applied above stay in place.
            imageView.setDegree(filterBarRotation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before a filter is chosen, the original file is shared. After one, copyToDefault runs first
     * and savedPath is sent. The FileProvider authority must match a provider the app declares,
     * and any failure ends in a toast.
     */
    private void shareImage() {
        try {
            String useSaved = filePath;
            if (rendered) {
                imageSaver.copyToDefault();
                useSaved = savedPath;
            }
            Uri uri = FileProvider.getUriForFile(ImageviewActivity.this, "fenredor.videos.cartoon.provider", new File(useSaved));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "A photo");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Send from my phone :)\n https://play.google.com/store/apps/details?id=" + this.getPackageName());
            ImageviewActivity.this.startActivity(Intent.createChooser(shareIntent, "share"));
        } catch (Exception e) {
            Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onBitmapReady(Bitmap outBitmap) {
        // Logs the time since startRender set tstart.
        Log.e("delay", "" + (System.currentTimeMillis() - tstart));
        // The view change is posted to the UI thread, since views may only be changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The order matters: rendering is paused, the old effect is cut from the source and from its
     * three targets and released, and the new effect gets its face data and targets before it is
     * attached to the source, so it is fully wired before frames can reach it.
     */
    @Override
    public void onFilterSelected(FilterItem item) {
        rendered = true;
        selectedFilter = item;

        imagePipeline.pauseRendering();
        imageSource.removeTarget(filterRenderer);
        filterRenderer.removeTarget(imageSaver);
        filterRenderer.removeTarget(activityListener);
        filterRenderer.removeTarget(imageListener);

        imagePipeline.releaseFilter(filterRenderer);
        filterRenderer = item.getEffect(ImageviewActivity.this);

        // Empty slots get an all-zero region so each of the three face keys is set on every new
        // effect.
        float[] dummy = new float[]{0, 0, 0, 0};
        for (int i = 0; i < 3; i++) {
            if (faceRegions[i] == null) {
                filterRenderer.setFloatArray(RequiredPermissions.faceKeys[i], dummy);
            } else {
                filterRenderer.setFloatArray(RequiredPermissions.faceKeys[i], faceRegions[i]);
            }
        }

        filterName = item.getName();
        filterRenderer.addTarget(imageSaver);
        filterRenderer.addTarget(activityListener);
        filterRenderer.addTarget(imageListener);
        imageSource.addTarget(filterRenderer);
        imagePipeline.startRendering();
        startRender();
    }

    /**
     * Click handler shared by the layout buttons, dispatched on view id; any exception is only
     * logged.
     */
    public void buttonClicked(View v) {
        try {
            if (v.getId() == R.id.share) {
                shareImage();
            } else if (v.getId() == R.id.gallery) {
                pickImage();
            } else if (v.getId() == R.id.save) {
                if (rendered) {
                    // Each save asks MediaStorage for a path again, rather than reusing savedPath.
                    String savePath = MediaStorage.getImagePath(this);
                    imageSaver.addToMediaLibrary(savePath);
                    (Toast.makeText(this, "Saved to media Gallery, file:" + savePath, Toast.LENGTH_SHORT)).show();
                }
            } else if (v.getId() == R.id.adjustments) {
                // The "no filter" item has no settings panel.
                if (!selectedFilter.getName().equals("no filter")) {
                    // Toggles between the settings panel and the effects strip; opening rebuilds
                    // the controls for the current filter every time.
                    if (settingsOpen) {
                        effectSettings.setVisibility(View.GONE);
                        effectsScroll.setVisibility(View.VISIBLE);
                        settingsOpen = false;
                    } else {
                        if (effectSettings.getChildCount() > 0) {
                            effectSettings.removeAllViews();
                        }
                        selectedFilter.addControls(effectSettings, ImageviewActivity.this);
                        effectsScroll.setVisibility(View.GONE);
                        effectSettings.setVisibility(View.VISIBLE);
                        settingsOpen = true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar until onBitmapReady hides it, and records the start time that
     * callback logs.
     */
    public void startRender() {
        loadingBar.setVisibility(View.VISIBLE);
        tstart = System.currentTimeMillis();
        previewView.requestRender();
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Request code 1 comes from pickImage; ShopActivity.RESULT_PURCHASED makes recreate() run
        // onCreate again, so the menu and ads are rebuilt.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Let's read picked image data - its URI
                Uri pickedImage = data.getData();
                // Let's read picked image path using content resolver
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                Cursor cursor = getContentResolver().query(pickedImage, columns, null, null, null);

                // Without a first row holding the path there is no image to open.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) >= 0) {
                    String imagePath = cursor.getString(cursor.getColumnIndex(columns[0]));
                    int orientation = cursor.getInt(cursor.getColumnIndex(columns[1]));
                    cursor.close();
                    // Opens this same activity with the "path" and "orientation" extras that
                    // onCreate reads.
                    Intent intent = new Intent(getApplicationContext(), ImageviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("path", imagePath);
                    intent.putExtra("orientation", orientation);
                    startActivity(intent);
                } else {
                    if (cursor != null) cursor.close();
                    Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == ShopActivity.RESULT_PURCHASED) {
            recreate();
        }
    }


    @Override
    public void onBackPressed() {
        // A first back press closes an open settings panel; only a second one leaves the screen.
        if (settingsOpen) {
            effectSettings.setVisibility(View.GONE);
            effectsScroll.setVisibility(View.VISIBLE);
            settingsOpen = false;
        } else {
            ProAccess.getInstance().showAds();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app as working on a still image; onResume sets it again.
        CamartApplication.mediaMode = CamartApplication.MediaMode.IMAGE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imageview_layout);
        ProAccess.getInstance().showAds();
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        effectsMenu = (LinearLayout) findViewById(R.id.effects_menu);
        effectSettings = (LinearLayout) findViewById(R.id.effect_settings);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.effects_scroll);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a "path"; without extras this line throws.
        filePath = extras.getString("path");
        int orientation = extras.getInt("orientation");
        // The "pro_preview" flag is passed on to FilterMenu when the menu is built.
        boolean preview = extras.getBoolean("pro_preview", false);
        editMode = extras.getBoolean("edit", false);
        menu = new FilterMenu(this, preview);
        menu.populateMenu(effectsMenu);
        previewView = (FastImageProcessingView) findViewById(R.id.preview);
        shareButton = (RotateImageView) findViewById(R.id.share);
        saveButton = (RotateImageView) findViewById(R.id.save);
        imagePipeline = new PreviewRenderer();
        previewView.setPipeline(imagePipeline);
        rendered = false;
        // The GL view is kept fully transparent; the rendered result reaches the screen through
        // imageView, the target of imageListener.
        previewView.setAlpha(0);
        imageView = (ImageViewTarget) findViewById(R.id.image);
        bitmap = null;
        try {
            // Decodes the file to fit 1080, applying the orientation read with it.
            bitmap = TextureUtils.decodeSampledFit(filePath, orientation, 1080);
            imageView.setImageBitmap(bitmap);
            imageSource = new BitmapImageSource(previewView, bitmap);
            // Face detection runs inside the same try. If it fails, the error is only logged, and
            // because imageSource is already set the screen still opens with no face regions.
            if (isPlayServicesAvailable())
                detectFacesGms(bitmap);
            else
                detectFacesLegacy(TextureUtils.decodeSampledScaled(filePath, orientation, 1080));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a failed decode or source creation leaves imageSource null. The screen cannot work
        // without it, so it closes.
        if (imageSource == null) {
            (Toast.makeText(this, "Problem loading image", Toast.LENGTH_SHORT)).show();
            finish();
            return;
        }
        savedPath = MediaStorage.getImagePath(this);
        // The saver writes to savedPath, the file that shareImage sends after rendering.
        imageSaver = new PhotoSaveRenderer(ImageviewActivity.this, false, savedPath, false);
        imageListener = new ImageFilterHost(imageView);
        activityListener = new ImageFilterHost(this);
        // The source becomes the pipeline root and rendering starts before the first effect is
        // attached, with the same three targets that onFilterSelected rewires.
        imagePipeline.addRootSource(imageSource);
        imagePipeline.startRendering();
        // The starting item is a NoFilterItem, built with createEffect, while later choices use
        // getEffect.
        filterRenderer = selectedFilter.createEffect(this);
        filterRenderer.addTarget(imageSaver);
        filterRenderer.addTarget(imageListener);
        filterRenderer.addTarget(activityListener);
        imageSource.addTarget(filterRenderer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The orientation listener is removed on pause and added again on resume, so it only runs
        // while the screen is in the foreground.
        super.onPause();
        final CamartApplication application = (CamartApplication) getApplication();
        application.removeListener(rotationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        CamartApplication.mediaMode = CamartApplication.MediaMode.IMAGE;
        final CamartApplication application = (CamartApplication) getApplication();
        application.addListener(rotationListener);
    }

    // Rotates the controls once the device orientation settles near a right angle
    private final CamartApplication.OrientationCallback rotationListener = new CamartApplication.OrientationCallback() {
        @Override
        public void onOrientation(int degrees) {
            // Readings of ORIENTATION_UNKNOWN are dropped before any rounding.
            if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) return;

            // A reading is taken only within 24 degrees of a right angle, so readings in between
            // keep the last rotation. Example: 70 is taken as 90, while 60 is ignored.
            // Distances wrap at 360, so 350 is 10 from 0.
            int distance = Math.abs(snapToRightAngle(degrees) - degrees);
            if (Math.min(distance, 360 - distance) < 25) {
                rawRotation = snapToRightAngle(degrees);
                // The snapped angle plus the display rotation from RotationUtils gives the applied
                // angle; applyRotation runs only when that sum changes.
                int appliedRotation = rawRotation + RotationUtils.getDisplayRotation(ImageviewActivity.this);

                if (ImageviewActivity.this.appliedRotation != appliedRotation) {
                    ImageviewActivity.this.appliedRotation = appliedRotation;
                    applyRotation(ImageviewActivity.this.appliedRotation);
                }
            }
        }
    };

    /**
     * Starts at 0, so an accepted reading whose sum is 0 leaves the controls as laid out.
     */
    private int appliedRotation = 0;
}
