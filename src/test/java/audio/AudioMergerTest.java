/*
 * Registers fake extractor tracks whose sample bytes are readable text, merges a source with a
 * recording, and reads the output file back as text. The recording's video followed by the
 * source's audio must appear, and the source's video must not.
 */
package audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioMergerTest {
    /**
     * Adds one track on the given path. createVideoFormat is used for the audio track too, so only
     * the mime string differs between kinds, and the samples string becomes the track's bytes.
     */
    private static void track(String path, String mime, String samples) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat(mime, 64, 48),
                samples.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void takesTheVideoOfTheRecordingAndTheAudioOfTheSource() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String source = new File(dir, "source.mp4").getPath(), recorded = new File(dir, "rec.mp4").getPath();
        File out = new File(dir, "out.mp4");
        track(source, "video/avc", "source-video;");
        track(source, "audio/mp4a-latm", "source-audio;");
        track(recorded, "video/avc", "filtered-video;");

        AudioMerger.merge(source, recorded, out.getPath());

        // the merged file holds the samples in the order they are written
        String merged = new String(Files.readAllBytes(out.toPath()), StandardCharsets.US_ASCII);
        // The ASCII markers make the written order visible: the recorded video comes before the
        // source audio.
        assertTrue(merged.contains("filtered-video;source-audio;"));
        assertFalse(merged.contains("source-video;"));
    }
}
