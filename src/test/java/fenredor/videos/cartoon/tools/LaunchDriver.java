/*
 * Drives the app without a device under Robolectric as a single JUnit test. It fakes a media store
 * backed by a uri-to-file map, a camera app and the media players. It then builds the start intent
 * from launch.* properties and replays the comma-separated click script. A stack of
 * ActivityControllers mirrors the back stack: start pushes a controller and runs its lifecycle,
 * and settle follows started intents and pops finished activities. walk both prints the view tree
 * and taps a view. At the end it prints the screen, asked permissions, log lines and the last
 * toast, and saves a PNG of the window.
 */
package fenredor.videos.cartoon.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.TextView;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadow.api.Shadow;
import mediadevice.ShadowClipPlayer;

/** Run by {@link Launch} (surefire skips it: the name does not end in Test). README, "Start". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchDriver {
    final Application app = RuntimeEnvironment.getApplication();
    final String pkg = app.getPackageName();
    final Deque<ActivityController<?>> stack = new ArrayDeque<>();
    /**
     * Item ids are this map's size plus one, so insert and uri() share one counter.
     */
    final Map<Uri, File> store = new HashMap<>(); // the device's media store
    /**
     * Filled by the create listener, so frames: steps can decode on every player.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    static String opt(String k) {
        // Null when the option was not given.
        return System.getProperty("launch." + k);
    }

    @Test
    public void launch() throws Exception {
        ContentProvider media = new ContentProvider() { // answers as the media store: path, orientation, bytes, new items
            public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(cols);
                // One row always: _data gets the backing file, orientation 0 and every other
                // column null, even for an unknown uri.
                c.addRow(Arrays.stream(cols).map(k -> k.equals("_data") ? store.get(u) : k.equals("orientation") ? 0 : null).toArray());
                return c;
            }
            public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
                return ParcelFileDescriptor.open(store.get(u), ParcelFileDescriptor.parseMode(m));
            }
            public boolean onCreate() { return true; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { // a new item: a file in the folder it names
                // A missing relative_path puts the item under DCIM in external storage.
                File dir = new File(Environment.getExternalStorageDirectory(), v.containsKey("relative_path") ? v.getAsString("relative_path") : "DCIM");
                dir.mkdirs();
                Uri item = Uri.withAppendedPath(u, "" + (store.size() + 1));
                // Only the last segment of the display name is used as the file name.
                store.put(item, new File(dir, new File(v.getAsString("_display_name")).getName()));
                return item;
            }
            // Returns 1 only when the item existed and its file was deleted.
            public int delete(Uri u, String s, String[] a) { File f = store.remove(u); return f != null && f.delete() ? 1 : 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo gives the provider the app context and calls its onCreate before it is
        // registered under "media".
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("media", media);
        ResolveInfo camera = new ResolveInfo(); // the device has a camera app
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        // Lets intents for ACTION_VIDEO_CAPTURE resolve to an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work ends before the next step, as the user waits for it
        if ("allow".equals(opt("permissions"))) // the user allows what the app asks for
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        String a = opt("activity");
        // For example, activity=VideoActivity starts the package's VideoActivity; without the
        // option the launcher intent is used.
        Intent in = a == null ? app.getPackageManager().getLaunchIntentForPackage(pkg) : new Intent().setClassName(pkg, pkg + "." + a);
        if (opt("action") != null) in.setAction(opt("action"));
        // uri(null) returns null, so a type can be set without data.
        if (opt("data") != null || opt("type") != null) in.setDataAndType(uri(opt("data")), opt("type"));
        for (String k : System.getProperties().stringPropertyNames()) {
            // w is the value without a leading lowercase prefix: "int:1500" gives "1500".
            String key = k.replace("launch.", ""), v = System.getProperty(k), w = v.replaceFirst("^[a-z]+:", "");
            // Non-launch properties and the reserved option names never become extras.
            if (!k.startsWith("launch.") || key.matches("activity|action|type|data|click|permissions|result|shot|log")) continue;
            // For example, start=int:1500 becomes the int extra start=1500; a value without a
            // known prefix is put as a string.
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
            else if (c.startsWith("frames:")) for (int n = Integer.parseInt(c.substring(7)); n > 0; n--) { // the decoder's frames, 30 a second
                for (MediaPlayer p : players) ((ShadowClipPlayer) Shadow.extract(p)).decodeFrame();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            }
            else if (!walk(top().getWindow().getDecorView(), "", c.toLowerCase())) throw new IllegalArgumentException("no view " + c);
            // Settling after each step applies the starts and finishes it caused before the next
            // step runs.
            settle();
        }
        System.out.println("screen " + top().getClass().getName() + (top().isFinishing() ? " (finished: the app is closed)" : ""));
        View v = top().getWindow().getDecorView();
        walk(v, "  ", null);
        ShadowActivity.PermissionsRequest p = shadowOf(top()).getLastRequestedPermission();
        if (p != null) System.out.println("asks " + Arrays.toString(p.requestedPermissions));
        if (opt("log") != null) ShadowLog.getLogsForTag(opt("log")).forEach(l -> System.out.println("log " + l.tag + " " + l.msg));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        // createBitmap rejects a zero size, so an unlaid-out window still gets a 1x1 picture.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        String shot = System.getProperty("launch.shot", "target/launch.png");
        try (OutputStream o = new FileOutputStream(shot)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("window " + b.getWidth() + "x" + b.getHeight() + " -> " + shot);
    }

    Activity top() {
        // The most recently pushed controller.
        return stack.peek().get();
    }

    void start(Intent i) throws Exception {
        System.out.println("start " + i);
        // The current top is paused and stopped before the new activity is built.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // The intent must name its component; the class is loaded from it.
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).create();
        if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible().topActivityResumed(true); // one that finishes in onCreate is never shown
        // Pushed even when finishing, so settle can report it or pop it.
        stack.push(c);
        settle();
    }

    /** Follows the app's own activities, answers requests for a result, drops finished activities. */
    void settle() throws Exception {
        // Runs pending main-thread work, so the activity starts it posts are recorded first.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The app's own activities are started, which settles again inside start.
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(pkg)) { start(i); continue; }
            Bundle e = i.getExtras();
            Intent chosen = i.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's intent: its extras too
            System.out.println("intent " + i + (i.getData() == null ? "" : " " + i.getData()) + (e == null || e.isEmpty() ? "" : " " + e)
                    + (chosen == null || chosen.getExtras() == null ? "" : " " + chosen.getExtras()));
            // Without a result option, outside intents are only printed.
            if (opt("result") == null) continue;
            Intent data = new Intent();
            File f = new File(opt("result"));
            Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) { // a camera writes its clip where it is asked to
                try (OutputStream o = app.getContentResolver().openOutputStream(out)) { Files.copy(f.toPath(), o); }
            } else data.setData(uri(f.getPath()));
            // receiveResult throws for an intent not started for a result; that intent gets no
            // answer.
            try { shadowOf(top()).receiveResult(i, Activity.RESULT_OK, data); } catch (RuntimeException notForResult) { continue; }
            System.out.println("result " + data);
            // Settles again, since handling the result may start or finish activities.
            settle();
        }
        // Pops finished activities and restarts the one below, keeping at least one so top()
        // always has an activity.
        while (stack.size() > 1 && top().isFinishing()) { stack.pop().pause().stop().destroy(); stack.peek().restart().start().resume(); }
    }

    /** Prints the views that have an app id or a text; given find, taps the first of that id or text start. */
    boolean walk(View v, String in, String find) {
        // An invisible view and all of its children are skipped.
        if (v.getVisibility() != View.VISIBLE) return false;
        // App resource ids carry package byte 0x7f, so 0x7f0a0012 >>> 24 is 0x7f and gets its
        // entry name; framework ids give "".
        String id = v.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : "";
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        t = t == null ? "" : t;
        // find is already lowercased by the caller; an id must match in full, while text need only
        // match its start.
        if (find != null && (id.toLowerCase().equals(find) || v instanceof TextView && t.toString().toLowerCase().startsWith(find))) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled into view
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            for (int e : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, e, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
            return true;
        }
        // Only views with an id or text are printed, and children are indented only below a
        // printed ancestor.
        boolean show = find == null && id.length() + t.length() > 0;
        if (show) System.out.println(in + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (t.length() == 0 ? "" : " \"" + t + "\""));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (walk(((ViewGroup) v).getChildAt(i), show ? in + "  " : in, find)) return true;
        return false;
    }

    /** A file path becomes the media store's content uri of its copy in the device's DCIM folder; anything else is parsed. */
    Uri uri(String s) throws IOException {
        // Null stays null and a string without a leading slash is parsed as it stands.
        if (s == null || !s.startsWith("/")) return s == null ? null : Uri.parse(s);
        Uri u = Uri.parse("content://media/external/" + (s.matches("(?i).*\\.(mp4|3gp|webm|mkv)") ? "video" : "images") + "/media/" + (store.size() + 1));
        File copy = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), new File(s).getName());
        copy.getParentFile().mkdirs();
        // The copy in DCIM is named after the source file and replaces one that already exists.
        Files.copy(new File(s).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        store.put(u, copy);
        return u;
    }
}
