/*
 * Exercises the home screen. launch builds and sets up a fresh MainActivity, and click taps a view
 * and returns the next activity it started, or null. The tests cover the banner and shop button
 * against owned products, the gallery and camera flows into VideoActivity, the shop and settings
 * buttons, back, and when the rate dialog appears. Product ownership is a global singleton, so
 * ownNothing clears it after each test.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import fenredor.videos.cartoon.billing.ShopActivity;
import pro.ProAccess;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.media") // RateDialog's System.currentTimeMillis follows the test clock
public class MainActivityTest {
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @After
    public void ownNothing() {
        ProAccess.getInstance().setOwnedProducts(Collections.<String>emptyList());
    }

    @Test
    public void startsWithBannerUntilAProductIsOwnedAndHidesShopWhenAllAre() {
        MainActivity main = launch();
        // During launch, GL extension probing writes at least one log line under GlExtensions.
        assertFalse(ShadowLog.getLogsForTag("GlExtensions").isEmpty());
        // The first launch, with nothing owned, logs one AdView entry.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shop).getVisibility());

        ProAccess.getInstance().setOwnedProducts(Collections.singletonList(ProAccess.PRODUCT_VIDEO));
        main = launch();
        // The count is still 1, so the second launch, with the video product owned, logged no
        // AdView entry; the shop stays visible.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shop).getVisibility());

        ProAccess.getInstance().setOwnedProducts(ProAccess.PRODUCTS);
        main = launch();
        // With every product owned the shop button is INVISIBLE, which keeps its layout space,
        // unlike GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.shop).getVisibility());
    }

    @Test
    public void galleryPicksAnMp4AndOpensItInVideoActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted beforehand, and the tap is expected to start the picker
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch();
        Intent pick = click(main, R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/mp4", pick.getType());

        Uri clip = Uri.parse("content://media/external/video/media/5");
        // The picked URI must reach VideoActivity unchanged as the uri extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(clip, video.getParcelableExtra("uri"));
    }

    @Test
    public void cameraAsksForItsPermissionsThenCapturesIntoTheFileProvider() {
        MainActivity main = launch();
        // With no permissions granted, the first tap must request camera, storage and audio with
        // request code 111.
        click(main, R.id.camera);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // After granting those and registering an app for ACTION_VIDEO_CAPTURE, a second tap must
        // start the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        Intent capture = click(main, R.id.camera);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output URI uses the app's own FileProvider authority.
        assertEquals("fenredor.videos.cartoon.provider", output.getAuthority());

        // RESULT_OK with no data must still open VideoActivity on the output URI created for the
        // capture.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output, shadowOf(main).getNextStartedActivity().getParcelableExtra("uri"));
    }

    @Test
    public void videoAndShopOpenTheShopForAnUnpaidUserAndSettingsOpensPrefs() {
        MainActivity main = launch();
        // With nothing owned, both the video and the shop buttons lead to ShopActivity.
        assertEquals(ShopActivity.class.getName(), click(main, R.id.video).getComponent().getClassName());
        assertEquals(ShopActivity.class.getName(), click(main, R.id.shop).getComponent().getClassName());
        assertEquals(PrefsActivity.class.getName(), click(main, R.id.settings).getComponent().getClassName());
    }

    @Test
    public void backWithAdsAsksTheExitDialogWhichShowsNothingSoTheScreenCloses() {
        MainActivity main = launch();
        assertTrue(ProAccess.getInstance().showAds());
        // Ads are on, yet back must finish the screen, because the exit dialog shows nothing.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogShowsOnTheFourthLaunchADayAfterTheFirst() {
        launch();
        // After the first launch the main looper's clock moves a day and a minute ahead;
        // RateDialog reads this clock because of the Config above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1).plusMinutes(1));
        launch();
        launch();
        // Three launches in, no dialog has been created yet.
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        // The fourth launch, more than a day after the first, shows the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateDialogWaitsADay() {
        // Five launches without any clock advance reach the launch count but not the day, so no
        // dialog appears.
        for (int i = 0; i < 5; i++) launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
