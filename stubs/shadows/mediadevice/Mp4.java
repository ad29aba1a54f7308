// Part of the media device stand-in (stubs/shadows/mediadevice): what a device's media framework
// reads from a media file and writes into one. An MP4 (ISO base media file) is read from its boxes:
// the movie's length, each track's kind, codec, picture size and rotation or channels and rate, and
// its samples (where, how big, when, key frame or not) from the sample tables. A WAV is one sound
// track of its length. write() lays out a muxer's tracks and samples as an MP4 that of()
// understands; codec data (avcC, esds) and edit lists are not kept.
package mediadevice;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

final class Mp4 {
    private static final String[] CODECS = {"avc1", "video/avc", "hvc1", "video/hevc", "mp4v", "video/mp4v-es",
            "mp4a", "audio/mp4a-latm"};

    /** One track. A sample is {offset in the bytes, size, time in microseconds, 1 for a key frame}. */
    static final class Track {
        String handler = "";
        String codec = "";
        int width;
        int height;
        int rotation;
        int channels;
        int rate;
        long timescale = 1000;
        final List<long[]> samples = new ArrayList<>();
        private long[] times;
        private long[] syncs;
        private long[] sizes;
        private long[] chunks;
        private long[] chunkRuns;

        String mime() {
            for (int i = 0; i < CODECS.length; i += 2) {
                if (CODECS[i].equals(codec)) return CODECS[i + 1];
            }
            return (handler.equals("soun") ? "audio/" : "video/") + codec.trim();
        }

        /**
         * Only the MIME type and either the picture size or the channels and rate are set, whereas
         * a device's MediaExtractor also gives keys such as the track's duration in its formats.
         */
        MediaFormat format() {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime());
            if (handler.equals("soun")) {
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, rate);
            } else {
                format.setInteger(MediaFormat.KEY_WIDTH, width);
                format.setInteger(MediaFormat.KEY_HEIGHT, height);
            }
            return format;
        }

        /** From the sample tables: each sample's place, size, time and key-frame flag. */
        private void index() {
            if (sizes == null || chunks == null) return;
            int count = sizes.length;
            long[] at = new long[count];
            long time = 0;
            for (int e = 0, s = 0; s < count; s++) {
                at[s] = time * 1000000 / timescale;
                if (times != null && e + 1 < times.length) {
                    time += times[e + 1];
                    if (--times[e] <= 0) e += 2;
                }
            }
            for (int chunk = 0, s = 0; chunk < chunks.length && s < count; chunk++) {
                long run = 1;
                for (int e = 0; chunkRuns != null && e + 1 < chunkRuns.length; e += 3) {
                    if (chunkRuns[e] <= chunk + 1) run = chunkRuns[e + 1];
                }
                for (long offset = chunks[chunk]; run-- > 0 && s < count; offset += sizes[s++]) {
                    boolean key = syncs == null || Arrays.binarySearch(syncs, s + 1) >= 0;
                    samples.add(new long[]{offset, sizes[s], at[s], key ? 1 : 0});
                }
            }
        }
    }

    final byte[] bytes;
    final List<Track> tracks = new ArrayList<>();
    long durationMs = -1;

    private Mp4(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The media at a path or a content, file or resource uri; null when it is no MP4 or WAV. */
    static Mp4 of(String source) {
        Mp4 media;
        try (InputStream in = source.startsWith("/") ? new FileInputStream(source)
                : RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(source))) {
            media = new Mp4(in.readAllBytes());
        } catch (Exception unreadable) {
            return null;
        }
        if (media.bytes.length > 12 && media.text(0).equals("RIFF") && media.text(8).equals("WAVE")) {
            media.wave();
        } else {
            media.parse(0, media.bytes.length, null);
        }
        return media.durationMs < 0 ? null : media;
    }

    Track track(String handler) {
        for (Track track : tracks) {
            if (track.handler.equals(handler)) return track;
        }
        return null;
    }

    /** What MediaMetadataRetriever answers for the key; null for a key the file does not tell. */
    String metadata(int key) {
        Track video = track("vide");
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return "" + durationMs;
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return track("soun") == null ? null : "yes";
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return video == null ? null : "yes";
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return video == null ? null : "" + video.width;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return video == null ? null : "" + video.height;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return video == null ? null : "" + video.rotation;
            // Any other key gives null here, including the MIME type, which a device's
            // MediaMetadataRetriever reports for an MP4 file.
            default:
                return null;
        }
    }

    private String text(int at) {
        return at + 4 <= bytes.length ? new String(bytes, at, 4, StandardCharsets.ISO_8859_1) : "";
    }

    private long u32(int at) {
        return at + 4 <= bytes.length ? ByteBuffer.wrap(bytes, at, 4).getInt() & 0xFFFFFFFFL : 0;
    }

    private long u64(int at) {
        return at + 8 <= bytes.length ? ByteBuffer.wrap(bytes, at, 8).getLong() : 0;
    }

    private long le(int at, int n) {
        long value = 0;
        for (int i = n - 1; i >= 0; i--) value = value << 8 | (at + i < bytes.length ? bytes[at + i] & 0xFF : 0);
        return value;
    }

    /** A WAV's chunks: the format's channels, rate and bytes per second, the data's length. */
    private void wave() {
        Track sound = new Track();
        sound.handler = "soun";
        sound.codec = "raw ";
        long perSecond = 0;
        for (int at = 12; at + 8 <= bytes.length; at += 8 + (int) ((le(at + 4, 4) + 1) & ~1)) {
            if (text(at).equals("fmt ")) {
                sound.channels = (int) le(at + 10, 2);
                sound.rate = (int) le(at + 12, 4);
                perSecond = le(at + 16, 4);
            } else if (text(at).equals("data") && perSecond > 0) {
                durationMs = le(at + 4, 4) * 1000 / perSecond;
            }
        }
        tracks.add(sound);
    }

    /** A table of a full box at c: its entry count, then that many entries of n numbers of width bytes. */
    private long[] table(int c, int end, int n, int width) {
        long count = Math.max(0, Math.min(u32(c + 4), (end - c - 8) / (n * width)));
        long[] values = new long[(int) count * n];
        for (int i = 0; i < values.length; i++) {
            values[i] = width == 8 ? u64(c + 8 + 8 * i) : u32(c + 8 + 4 * i);
        }
        return values;
    }

    private void parse(int from, int to, Track track) {
        for (int at = from; at + 8 <= to; ) {
            long size = u32(at);
            int head = 8;
            if (size == 1) {
                size = u64(at + 8);
                head = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < head || at + size > to) return;
            int c = at + head;
            int end = (int) (at + size);
            boolean v1 = c < bytes.length && bytes[c] == 1;
            switch (text(at + 4)) {
                case "moov": case "mdia": case "minf": case "stbl":
                    parse(c, end, track);
                    break;
                case "trak":
                    Track added = new Track();
                    parse(c, end, added);
                    added.index();
                    tracks.add(added);
                    break;
                case "mvhd":
                    durationMs = (v1 ? u64(c + 24) : u32(c + 16)) * 1000 / Math.max(1, u32(c + (v1 ? 20 : 12)));
                    break;
                case "tkhd":
                    int matrix = c + (v1 ? 52 : 40);
                    track.rotation = (int) (Math.round(Math.toDegrees(Math.atan2((int) u32(matrix + 4), (int) u32(matrix)))) + 360) % 360;
                    track.width = (int) (u32(matrix + 36) >> 16);
                    track.height = (int) (u32(matrix + 40) >> 16);
                    break;
                case "mdhd":
                    track.timescale = Math.max(1, u32(c + (v1 ? 20 : 12)));
                    break;
                case "hdlr":
                    track.handler = text(c + 8);
                    break;
                case "stsd":
                    track.codec = text(c + 12);
                    track.channels = (int) (u32(c + 32) >> 16);
                    track.rate = (int) (u32(c + 40) >> 16);
                    break;
                case "stts":
                    track.times = table(c, end, 2, 4);
                    break;
                case "stss":
                    track.syncs = table(c, end, 1, 4);
                    break;
                case "stsz":
                    long same = u32(c + 4);
                    track.sizes = same == 0 ? table(c + 4, end, 1, 4) : new long[(int) u32(c + 8)];
                    if (same != 0) Arrays.fill(track.sizes, same);
                    break;
                case "stsc":
                    track.chunkRuns = table(c, end, 3, 4);
                    break;
                case "stco": case "co64":
                    track.chunks = table(c, end, 1, text(at + 4).equals("co64") ? 8 : 4);
                    break;
                default:
                    break;
            }
            at = end;
        }
    }

    /** The tracks as an MP4: ftyp, the samples (offsets into data) in one mdat, then the moov. */
    static byte[] write(List<Track> tracks, byte[] data) {
        byte[] ftyp = box("ftyp", "isom", 0x200, "isom", "mp42");
        long movieMs = 0;
        List<Object> moov = new ArrayList<>();
        for (int t = 0; t < tracks.size(); t++) {
            Track track = tracks.get(t);
            boolean sound = track.handler.equals("soun");
            int n = track.samples.size();
            ByteArrayOutputStream times = new ByteArrayOutputStream();
            ByteArrayOutputStream keys = new ByteArrayOutputStream();
            ByteArrayOutputStream sizes = new ByteArrayOutputStream();
            ByteArrayOutputStream offsets = new ByteArrayOutputStream();
            long durationUs = 0;
            int keyCount = 0;
            for (int s = 0; s < n; s++) {
                long[] sample = track.samples.get(s);
                long next = s + 1 < n ? track.samples.get(s + 1)[2] : 2 * sample[2] - (s > 0 ? track.samples.get(s - 1)[2] : sample[2]);
                long delta = Math.max(0, next - sample[2]);
                durationUs += delta;
                times.writeBytes(box("", 1, (int) delta));
                sizes.writeBytes(box("", (int) sample[1]));
                offsets.writeBytes(box("", (int) (ftyp.length + 8 + sample[0])));
                if (sample[3] == 1) {
                    keys.writeBytes(box("", s + 1));
                    keyCount++;
                }
            }
            movieMs = Math.max(movieMs, durationUs / 1000);
            byte[] entry = sound
                    ? box(track.codec, new byte[6], (short) 1, new byte[8], (short) track.channels, (short) 16, 0, track.rate << 16)
                    : box(track.codec, new byte[6], (short) 1, new byte[16], (short) track.width, (short) track.height,
                    0x00480000, 0x00480000, 0, (short) 1, new byte[32], (short) 0x18, (short) -1);
            byte[] stbl = box("stbl", box("stsd", 0, 1, entry), box("stts", 0, n, times.toByteArray()),
                    box("stss", 0, keyCount, keys.toByteArray()), box("stsz", 0, 0, n, sizes.toByteArray()),
                    box("stsc", 0, 1, 1, 1, 1), box("stco", 0, n, offsets.toByteArray()));
            byte[] mdia = box("mdia", box("mdhd", 0, 0, 0, 1000000, (int) durationUs, 0x55C40000),
                    box("hdlr", 0, 0, sound ? "soun" : "vide", 0, 0, 0, "\0"), box("minf", stbl));
            moov.add(box("trak", box("tkhd", 3, 0, 0, t + 1, 0, (int) (durationUs / 1000), 0, 0, 0, sound ? 0x01000000 : 0,
                    identity(), track.width << 16, track.height << 16), mdia));
        }
        moov.add(0, box("mvhd", 0, 0, 0, 1000, (int) movieMs, 0x00010000, 0x01000000, 0, 0, identity(),
                new byte[24], tracks.size() + 1));
        return box("", ftyp, (int) (8 + data.length), "mdat", data, box("moov", moov.toArray()));
    }

    private static byte[] identity() {
        return box("", 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000);
    }

    /** A box of the given type (none: the parts alone): ints as 4 bytes, shorts as 2, texts and bytes as they are. */
    private static byte[] box(String type, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof byte[]) {
                body.writeBytes((byte[]) part);
            } else if (part instanceof String) {
                body.writeBytes(((String) part).getBytes(StandardCharsets.ISO_8859_1));
            } else if (part instanceof Short) {
                body.writeBytes(ByteBuffer.allocate(2).putShort((Short) part).array());
            } else {
                body.writeBytes(ByteBuffer.allocate(4).putInt((Integer) part).array());
            }
        }
        if (type.isEmpty()) return body.toByteArray();
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size()).put(type.getBytes(StandardCharsets.ISO_8859_1))
                .put(body.toByteArray()).array();
    }

    /** A track for a muxer from the format the app adds. */
    static Track track(MediaFormat format) {
        Track track = new Track();
        String mime = format.getString(MediaFormat.KEY_MIME);
        track.handler = mime.startsWith("audio/") ? "soun" : "vide";
        track.codec = (mime.substring(mime.indexOf('/') + 1) + "    ").substring(0, 4);
        for (int i = 0; i < CODECS.length; i += 2) {
            if (CODECS[i + 1].equals(mime)) track.codec = CODECS[i];
        }
        track.width = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
        track.height = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
        track.channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
        track.rate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
        return track;
    }

    /** A sample a muxer is given, kept at the end of its data. */
    static void add(Track track, ByteArrayOutputStream data, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = buffer.get(offset + i);
        track.samples.add(new long[]{data.size(), size, timeUs, (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0});
        data.writeBytes(bytes);
    }
}
