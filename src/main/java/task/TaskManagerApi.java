/*
 * Schedules the SDK's work, either on a serial worker thread or on the main thread after a delay,
 * and can drop what is still waiting.
 */
package task;

import androidx.annotation.NonNull;

public interface TaskManagerApi
{
    /**
     * Runs the SDK's work, one task at a time, in order, on its own worker thread.
     */
    void runOnPrimaryThread(@NonNull Runnable runnable);

    /**
     * Posts a callback to the main thread after the delay.
     */
    void runOnUiThread(@NonNull Runnable runnable, long delayMillis);

    /**
     * Drops the work not yet started.
     */
    void reset();
}
