/*
 * Asks for an app-store rating after repeated use. maybeShowRateDialog keeps a launch counter and
 * the first-use time in private preferences, and it shows the dialog once both thresholds are
 * passed. showRateDialog then sets a flag that stops all later prompts. The dialog offers a store
 * link, a feedback message or dismissal.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenredor.videos.cartoon.R;

public class RateDialog {

    /**
     * Static text used in the dialog. Only maybeShowRateDialog fills it, so it stays empty until
     * that method runs.
     */
    private static String appName= "";
    private static String packageName = "";

    public static void maybeShowRateDialog(Context context) {
        // Preferences are stored in a file named after the package.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        appName = context.getResources().getString(R.string.app_name);
        packageName = context.getPackageName();
        SharedPreferences.Editor editor = prefs.edit();
        // Each call not stopped by the flag counts as one launch; the first such call stores 1.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);
        Log.e("CAMART", "date_firstLaunch"+date_firstlaunch);
        // Zero means no first launch has been recorded yet, so the current time is stored once and
        // then kept.
        if (date_firstlaunch == 0) {
            date_firstlaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstlaunch);
        }
        // Example: a fourth call made more than a day after the first one qualifies.
        if (launch_count > 3 && System.currentTimeMillis() > date_firstlaunch + DateUtils.DAY_IN_MILLIS) {
            showRateDialog(context, editor);
        }
        // Commits the counter and the first-launch time. When the dialog was shown, its own commit
        // has already written them along with the flag.
        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        // A null editor shows the dialog without setting the flag, so later prompts remain
        // possible.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate "+appName);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setText("Thanks for using "+appName+", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        Button b1 = new Button(context);
        b1.setText("I love it!");
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store listing through a market: link built from the saved package
                // name.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);
        Button b2 = new Button(context);
        b2.setText("Needs work!");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " Needs Improvement!");
                sendIntent.setType("plain/text");
                context.startActivity(sendIntent);
                dialog.dismiss();
            }
        });
        ll.addView(b2);
        Button b3 = new Button(context);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b3);
        dialog.setContentView(ll);
        dialog.show();
    }
}
