// Part of the media device stand-in (stubs/shadows/mediadevice): a Robolectric shadow of
// android.media.MediaMetadataRetriever that answers what a device reads from a media file's own
// header (Mp4): length, picture size and rotation, sound or none. Where the file tells nothing, what
// a test told Robolectric's retriever answers.
package mediadevice;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaMetadataRetriever.class)
public class ShadowClipRetriever extends ShadowMediaMetadataRetriever {
    private Mp4 file;

    @Override
    public void setDataSource(DataSource source) {
        super.setDataSource(source);
        file = Mp4.of(ReflectionHelpers.getField(source, "dataSource"));
    }

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        String value = file == null ? null : file.metadata(key);
        return value != null ? value : super.extractMetadata(key);
    }
}
