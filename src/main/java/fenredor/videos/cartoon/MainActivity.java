/*
 * Home screen that starts each flow: choosing or recording a video for VideoActivity, settings,
 * and the shop. The video flows need runtime permissions; when they are missing the request is
 * made, and onRequestPermissionsResult resumes the action under request code 111 for recording or
 * 113 for the gallery. Request codes 8 and 7 bring back the recorded or picked video, which is
 * passed on as a "uri" extra. On create it reads the GL extensions from a 1x1 offscreen context,
 * starts billing, whose owned products update ProAccess, and loads ads only while ProAccess says
 * ads are shown.
 */
package fenredor.videos.cartoon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import egl.EglCore;
import egl.EglSurface;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.anjlab.android.iab.v3.BillingProcessor;

import ads.AdConsent;
import ads.AppDialogs;
import ads.DialogType;

import fenredor.videos.cartoon.billing.ShopActivity;

import pro.ProAccess;
import device.Capabilities;
import gl.GlExtensions;
import app.media.MediaStorage;
import app.media.RateDialog;

public class MainActivity extends Activity implements BillingProcessor.IBillingHandler {

    /**
     * Holds the "first" flag, which is set to false when recording starts.
     */
    SharedPreferences prefs;
    File videoFile;
    private AdView adView;
    BillingProcessor billing;
    /**
     * Set by captureVideo just before the camera starts; request code 8 hands this uri on, since
     * the camera writes into it.
     */
    Uri videoUri;

    /**
     * glGetString needs a current context, so a throwaway EGL core and a 1x1 surface are made
     * current first; Capabilities.update runs while that context is current, and then the surface
     * and the core are released in that order.
     */
    private void logGlExtensions()
    {
        EglCore testEgl2=new EglCore(null,2);

        EglSurface testSurface=new EglSurface(testEgl2,1,1);
        testSurface.makeCurrent();
        String exts=GLES20.glGetString(GLES20.GL_EXTENSIONS);
        Log.e("Extensions",exts);
        GlExtensions.log(exts);
        Capabilities.update();
        testSurface.release();
        testEgl2.release();
    }

    /**
     * Checks only write storage access. If it is missing, the request goes out under code 113 and
     * returns; the callback then calls launchVideoPicker(false).
     */
    private void requestStoragePermission(final boolean gallery) {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(MainActivity.this,
                    permissions.toArray(new String[permissions.size()]),
                    113);
            return;
        }
        launchVideoPicker(gallery);
    }

    /**
     * Picks a local video/mp4 item; the result returns under request code 7.
     */
    private void launchVideoPicker(boolean large) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, 7);
    }

    /**
     * Starts only if some activity can handle video capture. The camera writes into a temp file
     * shared through a FileProvider uri, whose authority must match a provider the app declares;
     * if creating the file throws, nothing is started.
     */
    private void captureVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // Create the File where the video should go
                videoFile = MediaStorage.createTempVideoFile(this);
                // Continue only if the File was successfully created
                if (videoFile != null) {
                    videoUri = FileProvider.getUriForFile(MainActivity.this, "fenredor.videos.cartoon.provider", videoFile);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                    startActivityForResult(takeVideoIntent, 8);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBillingInitialized() {
        // Owned products are loaded asynchronously; only on success is the list passed to
        // ProAccess, and an error leaves ProAccess unchanged.
        billing.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                List<String> owned = billing.listOwnedProducts();
                ProAccess.getInstance().setOwnedProducts(owned);
            }

            @Override
            public void onPurchasesError() {

            }
        });
    }

    @Override
    public void onProductPurchased(String s, PurchaseInfo purchaseInfo) {

    }

    public void buttonClicked(View v) {
        if (v.getId() == R.id.gallery) {
            requestStoragePermission(true);
        } else if (v.getId() == R.id.camera) {
            startCameraCapture();
        } else if (v.getId() == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), PrefsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.video) {
            // Without video access the shop opens instead of the picker.
            if (!ProAccess.getInstance().canUseVideo()) {
                Intent intent = new Intent(getApplicationContext(), ShopActivity.class);
                startActivity(intent);
            } else requestStoragePermission(false);
        } else if (v.getId() == R.id.shop) {
            Intent intent = new Intent(getApplicationContext(), ShopActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Refreshes ProAccess from the restored purchases and hides the shop button once every
        // product is owned; INVISIBLE keeps its space in the layout.
        List<String> owned = billing.listOwnedProducts();
        ProAccess.getInstance().setOwnedProducts(owned);
        if (ProAccess.getInstance().hasAllProducts()) {
            findViewById(R.id.shop).setVisibility(View.INVISIBLE);
        }
    }

    public void startCameraCapture() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasAudioPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO);
        // All three permissions are needed. If any is missing, all three are requested under code
        // 111, and the callback goes on only if every one is granted.
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED &&
                hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
                hasAudioPermission == PackageManager.PERMISSION_GRANTED) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first", false);
            editor.commit();
            captureVideo();
        } else {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.RECORD_AUDIO);
            ActivityCompat.requestPermissions(MainActivity.this,
                    permissions.toArray(new String[permissions.size()]),
                    111);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Code 8 sends the uri kept by captureVideo, since the camera writes there; code 7
            // sends the uri of the picked item.
            if (requestCode == 8) {
                try {
                    Intent intent = new Intent(this, VideoActivity.class);
                    intent.putExtra("uri", videoUri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 7) {
                Uri uri = data.getData();
                Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                intent.putExtra("uri", uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only while ads are shown: fragments on the back stack are popped first, then the exit
        // dialog handles the press if show returns true; otherwise the activity closes normally.
        if (ProAccess.getInstance().showAds()) {
            if (getFragmentManager().getBackStackEntryCount() > 0)
            {
                super.onBackPressed();
                return;
            }
            // The exit dialog handles the back press when it is shown
            if (AppDialogs.getInstance().forType(DialogType.EXIT).setContext(this).show(this)) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Runs before billing and ads, so Capabilities is updated early in onCreate.
        logGlExtensions();
        // Billing reports back through this activity's IBillingHandler methods and is released in
        // onDestroy.
        billing = BillingProcessor.newBillingProcessor(this, CamartApplication.publicKey, this);
        billing.initialize();
        if (ProAccess.getInstance().showAds()) {
            AdConsent.check(this);
            List<String> testDevices = Arrays.asList("YOUR_TEST_DEVICE_ID");
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            MobileAds.initialize(this);
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ProAccess.getInstance().hasAllProducts()) {
            findViewById(R.id.shop).setVisibility(View.INVISIBLE);
        }
        try {
            // Any failure of the rate dialog is ignored so it cannot stop the screen from opening.
            RateDialog.maybeShowRateDialog(this);
        } catch (Exception e) {
        }
        // Assigned here, so startCameraCapture can use prefs only after onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getBoolean("first", true);

    }

    @Override
    protected void onDestroy() {
        billing.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, changes nothing.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 111:

                // Recording goes on only if every permission asked under 111 was granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                MediaStorage.ensureVideoDir(this);
                captureVideo();
                break;
            case 113:
                // Only the first result is checked, matching the single permission that
                // requestStoragePermission asks for.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaStorage.ensureVideoDir(this);
                    launchVideoPicker(false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
