package fenredor.videos.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.MediaStorage;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    @Test
    public void deleteRemovesThePublishedVideoAndLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = MediaStorage.getVideoPath(app);
        new FileOutputStream(path).close();
        Uri published = MediaStorage.publishVideo(path, app);
        Intent intent = new Intent(app, ResultActivity.class).putExtra("path", published)
                .putExtra("thumb", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        activity.findViewById(R.id.delete).performClick();

        assertEquals(Collections.singletonList(published), shadowOf(app.getContentResolver()).getDeletedUris());
        assertTrue(activity.isFinishing());
    }
}
