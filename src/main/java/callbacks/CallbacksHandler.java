/*
 * Declares one handle method that takes a non-null Callbacks instance.
 */
package callbacks;

import androidx.annotation.RecentlyNonNull;

public interface CallbacksHandler {
        void handle(@RecentlyNonNull final Callbacks callbacks);
    }
