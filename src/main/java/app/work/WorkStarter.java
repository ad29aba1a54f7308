/*
 * Starts work for a UUID with a WorkPayload and returns an asynchronous completion.
 */
package app.work;

import android.content.Context;

import java.util.UUID;

import futures.AsyncResult;

public interface WorkStarter {
    AsyncResult<Void> startWork(Context context, UUID uuid, WorkPayload payload);
}
