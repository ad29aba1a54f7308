/*
 * Activity that registers a state provider under "androidx:appcompat" during construction. Below
 * API 33, its back-press handling asks an optional callback whether the default behavior should
 * run.
 */
package fenredor.videos.cartoon;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.i;
import androidx.appcompat.app.j_2;
import androidx.lifecycle.q0_2;

import registry.StateProviderRegistry;

public class BackPressCompatActivity extends AppCompatActivity {
    public q0_2 backPressCallback;

    public BackPressCompatActivity() {
        ((StateProviderRegistry) m.c).registerProvider("androidx:appcompat", new i(this));
        e(new j_2(this));
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // Below API 33 the callback decides whether the default back handling runs
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            q0_2 callback = this.backPressCallback;
            // With no callback, or a callback whose result is true, the default back handling
            // runs; a false result, such as on API 30, returns and consumes the press.
            if (callback == null || ((Boolean) callback.a()).booleanValue()) {
                super.onBackPressed();
                return;
            }
            return;
        }
        // From API 33 on, backPressCallback is ignored.
        super.onBackPressed();
    }
}
