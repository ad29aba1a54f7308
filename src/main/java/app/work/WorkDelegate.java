/*
 * Starts work for a UUID with the given data and returns an asynchronous completion.
 */
package app.work;

import android.content.Context;

import java.util.UUID;

import futures.AsyncResult;

public interface WorkDelegate {
    AsyncResult<Void> startWork(Context context, UUID uuid, androidx.work.b_2 data);
}
