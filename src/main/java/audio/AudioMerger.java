package audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Puts the video track of a recording and the audio track of its source into one mp4. The audio
 * is cut where the recorded video ends.
 */
public class AudioMerger {

    public static void merge(String sourceWithAudio, String recordedVideo, String outPath) throws IOException {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            video.setDataSource(recordedVideo);
            audio.setDataSource(sourceWithAudio);
            int videoTrack = addTrack(video, "video/", muxer);
            int audioTrack = addTrack(audio, "audio/", muxer);
            muxer.start();
            long videoEnd = copy(video, videoTrack, muxer, Long.MAX_VALUE);
            copy(audio, audioTrack, muxer, videoEnd);
            muxer.stop();
        } finally {
            muxer.release();
            video.release();
            audio.release();
        }
    }

    /** Selects the extractor's first track whose mime type starts with mimePrefix and adds it to the muxer. */
    private static int addTrack(MediaExtractor extractor, String mimePrefix, MediaMuxer muxer) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return muxer.addTrack(format);
            }
        }
        throw new IOException("no " + mimePrefix + " track");
    }

    /** Copies the selected track's samples up to endUs; returns the time of the last one copied. */
    private static long copy(MediaExtractor extractor, int track, MediaMuxer muxer, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocate(1 << 21);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long last = 0;
        while (true) {
            buffer.clear();
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0 || extractor.getSampleTime() > endUs) {
                return last;
            }
            info.offset = 0;
            info.presentationTimeUs = last = extractor.getSampleTime();
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}
