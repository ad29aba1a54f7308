/*
 * Immutable value pairing an integer code with a non-null message string, both fixed at
 * construction.
 */
package callbacks;

import androidx.annotation.RecentlyNonNull;

public class Status {
    private final int code;
    private final String message;
    public Status(final int code, @RecentlyNonNull final String message) {
        this.code = code;
        this.message = message;
    }

}
