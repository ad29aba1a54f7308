// Part of the media device stand-in (stubs/shadows/mediadevice): a Robolectric shadow of
// android.media.MediaPlayer. A clip or sound no test told Robolectric's player about is described
// from the file itself (Mp4): its length and picture size. The surface the app gives the player is
// where its decoder puts the frames: decodeFrame() puts the next one there while the clip plays, and
// the SurfaceTexture behind the surface (ShadowDecoderTexture) tells its listener, as on a device.
package mediadevice;

import android.media.MediaPlayer;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class ShadowClipPlayer extends ShadowMediaPlayer {
    private Surface surface;

    @Override
    public void doSetDataSource(DataSource source) {
        Mp4 media = Mp4.of(ReflectionHelpers.getField(source, "dataSource"));
        if (media != null && getMediaInfo(source) == null) {
            addMediaInfo(source, new MediaInfo((int) media.durationMs, 0));
        }
        Mp4.Track video = media == null ? null : media.track("vide");
        if (video != null) {
            ReflectionHelpers.setField(ShadowMediaPlayer.class, this, "videoWidth", video.width);
            ReflectionHelpers.setField(ShadowMediaPlayer.class, this, "videoHeight", video.height);
        }
        super.doSetDataSource(source);
    }

    @Implementation
    protected void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** reset() leaves the decoder without a surface. */
    @Implementation
    @Override
    protected void _reset() {
        surface = null;
        super._reset();
    }

    /** While the clip plays, the decoder puts its next frame on the surface the app gave. */
    public void decodeFrame() {
        if (isPlaying() && surface != null) {
            ShadowDecoderTexture.frameOn(surface);
        }
    }
}
