/*
 * Declares one callback that receives a non-null Status when one is reported.
 */
package callbacks;

import androidx.annotation.RecentlyNonNull;

public interface StatusListener {
    void onStatus(@RecentlyNonNull final Status status);
}
