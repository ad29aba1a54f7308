package fenredor.videos.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Dummy activity for starting edit intents
 *
 */
public class EditActivity extends Activity {
    /**
     * Looks up the file path and stored orientation for the content URI. It then opens the editor
     * with the same "path" and "orientation" extras, plus "edit". Without a row holding a path,
     * this pass-through activity closes.
     */
    void startEditFromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
            Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                // Only the first row is read. The index lookups rely on the column names in
                // columns; without a first row holding the path there is nothing to open.
                if (!cursor.moveToFirst() || cursor.getColumnIndex(columns[0]) < 0) {
                    cursor.close();
                    finish();
                    return;
                }

                String imgDecodableString = cursor.getString(cursor.getColumnIndex(columns[0]));
                int orientation = cursor.getInt(cursor.getColumnIndex(columns[1]));
                cursor.close();

                Intent openIntent = new Intent(getApplicationContext(), ImageviewActivity.class);
                openIntent.putExtra("path", imgDecodableString);
                openIntent.putExtra("orientation", orientation);
                openIntent.putExtra("edit", true);
                // Request code 100. The result is not inspected.
                this.startActivityForResult(openIntent, 100);
                return;
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this pass-through activity whenever the editor returns, whatever the result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        CamartApplication.mediaMode = CamartApplication.MediaMode.IMAGE;
        // Only ACTION_EDIT with an image/ or video/ MIME type starts the editor.
        if (Intent.ACTION_EDIT.equals(action) && type != null) {
            if (type.startsWith("image/") || type.startsWith("video/")) {
                startEditFromIntent(intent);
                return;
            }
        }
        finish();
    }
}
