package fenredor.videos.cartoon.tools;

import static android.media.MediaMetadataRetriever.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.TextView;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Run by {@link Launch} (surefire skips it: the name does not end in Test). README, "Start". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchDriver {
    final Application app = RuntimeEnvironment.getApplication();
    final String pkg = app.getPackageName();
    final Deque<ActivityController<?>> stack = new ArrayDeque<>();
    final Map<Uri, File> store = new HashMap<>(); // the device's media store

    static String opt(String k) {
        return System.getProperty("launch." + k);
    }

    @Test
    public void launch() throws Exception {
        ContentProvider media = new ContentProvider() { // answers as the media store: path, orientation, bytes
            public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(cols);
                c.addRow(Arrays.stream(cols).map(k -> k.equals("_data") ? store.get(u) : k.equals("orientation") ? 0 : null).toArray());
                return c;
            }
            public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
                return ParcelFileDescriptor.open(store.get(u), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public boolean onCreate() { return true; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("media", media);
        ResolveInfo camera = new ResolveInfo(); // the device has a camera app
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        if ("allow".equals(opt("permissions"))) // the user allows what the app asks for
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        String a = opt("activity");
        Intent in = a == null ? app.getPackageManager().getLaunchIntentForPackage(pkg) : new Intent().setClassName(pkg, pkg + "." + a);
        if (opt("action") != null) in.setAction(opt("action"));
        if (opt("data") != null || opt("type") != null) in.setDataAndType(uri(opt("data")), opt("type"));
        for (String k : System.getProperties().stringPropertyNames()) {
            String key = k.replace("launch.", ""), v = System.getProperty(k), w = v.replaceFirst("^[a-z]+:", "");
            if (!k.startsWith("launch.") || key.matches("activity|action|type|data|click|permissions|result|shot|log")) continue;
            if (v.startsWith("int:")) in.putExtra(key, Integer.parseInt(w));
            else if (v.startsWith("bool:")) in.putExtra(key, Boolean.parseBoolean(w));
            else if (v.startsWith("uri:")) in.putExtra(key, uri(w));
            else if (v.startsWith("bitmap:")) in.putExtra(key, BitmapFactory.decodeFile(w));
            else in.putExtra(key, v);
        }
        start(in);
        for (String c : opt("click") == null ? new String[0] : opt("click").split(",")) {
            System.out.println("click " + c);
            if (c.equals("back")) top().onBackPressed();
            else if (!walk(top().getWindow().getDecorView(), "", c.toLowerCase())) throw new IllegalArgumentException("no view " + c);
            settle();
        }
        System.out.println("screen " + top().getClass().getName() + (top().isFinishing() ? " (finished: the app is closed)" : ""));
        View v = top().getWindow().getDecorView();
        walk(v, "  ", null);
        ShadowActivity.PermissionsRequest p = shadowOf(top()).getLastRequestedPermission();
        if (p != null) System.out.println("asks " + Arrays.toString(p.requestedPermissions));
        if (opt("log") != null) ShadowLog.getLogsForTag(opt("log")).forEach(l -> System.out.println("log " + l.tag + " " + l.msg));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        String shot = System.getProperty("launch.shot", "target/launch.png");
        try (OutputStream o = new FileOutputStream(shot)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("window " + b.getWidth() + "x" + b.getHeight() + " -> " + shot);
    }

    Activity top() {
        return (Activity) stack.peek().get();
    }

    void start(Intent i) throws Exception {
        System.out.println("start " + i);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
        settle();
    }

    /** Follows the app's own activities, answers requests for a result, drops finished activities. */
    void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(pkg)) { start(i); continue; }
            Bundle e = i.getExtras();
            System.out.println("intent " + i + (i.getData() == null ? "" : " " + i.getData()) + (e == null || e.isEmpty() ? "" : " " + e));
            if (opt("result") == null) continue;
            Intent data = new Intent();
            File f = new File(opt("result"));
            Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) { // a camera writes its clip where it is asked to
                try (OutputStream o = app.getContentResolver().openOutputStream(out)) { Files.copy(f.toPath(), o); }
                media(f, out);
            } else data.setData(uri(f.getPath()));
            try { shadowOf(top()).receiveResult(i, Activity.RESULT_OK, data); } catch (RuntimeException notForResult) { continue; }
            System.out.println("result " + data);
            settle();
        }
        while (stack.size() > 1 && top().isFinishing()) { stack.pop().pause().stop().destroy(); stack.peek().restart().start().resume(); }
    }

    /** Prints the views that have an app id or a text; given find, taps the first of that id or text start. */
    boolean walk(View v, String in, String find) {
        if (v.getVisibility() != View.VISIBLE) return false;
        String id = v.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : "";
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        t = t == null ? "" : t;
        if (find != null && (id.toLowerCase().equals(find) || v instanceof TextView && t.toString().toLowerCase().startsWith(find))) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled into view
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            for (int e : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, e, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
            return true;
        }
        boolean show = find == null && id.length() + t.length() > 0;
        if (show) System.out.println(in + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (t.length() == 0 ? "" : " \"" + t + "\""));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (walk(((ViewGroup) v).getChildAt(i), show ? in + "  " : in, find)) return true;
        return false;
    }

    /** A file path becomes the media store's content uri for it; anything else is parsed. */
    Uri uri(String s) throws IOException {
        if (s == null || !s.startsWith("/")) return s == null ? null : Uri.parse(s);
        Uri u = Uri.parse("content://media/external/" + (s.matches("(?i).*\\.(mp4|3gp|webm|mkv)") ? "video" : "images") + "/media/" + (store.size() + 1));
        store.put(u, new File(s));
        media(new File(s), u, Uri.fromFile(new File(s)));
        return u;
    }

    /** Tells the media shadows what a device reports for an MP4 clip, read from its header boxes. */
    void media(File f, Uri... uris) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        int p = box(b, "mvhd", 0), o = p > 0 && b[p] == 1 ? 8 : 0, w = 0, h = 0, rot = 0;
        if (p < 0) return;
        long ms = num(b, p + 16 + o, 4 + o / 2) * 1000 / num(b, p + 12 + o, 4);
        for (int q = box(b, "tkhd", 0); q > 0; q = box(b, "tkhd", q)) {
            o = b[q] == 1 ? 12 : 0;
            if (num(b, q + 76 + o, 4) == 0) continue; // no picture
            w = (int) num(b, q + 76 + o, 2);
            h = (int) num(b, q + 80 + o, 2);
            rot = (int) (Math.toDegrees(Math.atan2((int) num(b, q + 44 + o, 4), (int) num(b, q + 40 + o, 4))) + 360) % 360;
        }
        String audio = null;
        for (int q = box(b, "hdlr", 0); q > 0; q = box(b, "hdlr", q)) if (new String(b, q + 8, 4).equals("soun")) audio = "yes";
        int[] keys = {METADATA_KEY_DURATION, METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT, METADATA_KEY_VIDEO_ROTATION, METADATA_KEY_HAS_VIDEO, METADATA_KEY_HAS_AUDIO};
        String[] vals = {"" + ms, "" + w, "" + h, "" + rot, "yes", audio};
        List<DataSource> ds = new ArrayList<>(List.of(DataSource.toDataSource(f.getPath())));
        for (Uri u : uris) ds.add(DataSource.toDataSource(app, u));
        for (DataSource d : ds) {
            ShadowMediaPlayer.addMediaInfo(d, new ShadowMediaPlayer.MediaInfo((int) ms, 0));
            for (int k = 0; k < keys.length; k++) if (vals[k] != null) ShadowMediaMetadataRetriever.addMetadata(d, keys[k], vals[k]);
        }
        int vw = w, vh = h; // the players made from now on report this picture size
        ShadowMediaPlayer.setCreateListener((mp, s) -> { ReflectionHelpers.setField(s, "videoWidth", vw); ReflectionHelpers.setField(s, "videoHeight", vh); });
        System.out.println("media " + f + ": " + Arrays.toString(vals));
    }

    static int box(byte[] b, String t, int from) {
        for (int i = from; i + 4 < b.length; i++) if (b[i] == t.charAt(0) && new String(b, i, 4).equals(t)) return i + 4;
        return -1;
    }

    static long num(byte[] b, int p, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[p + i] & 255);
        return v;
    }
}
