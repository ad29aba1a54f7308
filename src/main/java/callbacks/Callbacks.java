/*
 * Declares a nested listener interface that is handed a Status result.
 */
package callbacks;

public interface Callbacks {
    interface Listener {
        void onResult(final Status status);
    }
}
