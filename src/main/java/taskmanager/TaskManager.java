/*
 * TaskManagerApi built on a single-thread executor for primary work and a main-looper Handler for
 * UI callbacks. Because one thread drains one FIFO queue, primary tasks never overlap and run in
 * submission order. A caller can wait on earlier work by queueing a marker task behind it. reset
 * drops only work that has not started.
 */
package taskmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import task.TaskManagerApi;

public final class TaskManager
        implements TaskManagerApi
{
    @NonNull private final ThreadPoolExecutor primary;
    @NonNull private final Handler uiHandler;

    private TaskManager() {
        // One core and one maximum thread over an unbounded queue: execute never rejects, and
        // tasks run one after another in order.
        primary = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            final Thread thread = new Thread(runnable, "TrackerPrimary");
            // A daemon thread does not keep the JVM alive when only it remains.
            thread.setDaemon(true);
            return thread;
        });
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    public static TaskManagerApi build() {
        return new TaskManager();
    }

    @Override
    public void runOnPrimaryThread(@NonNull final Runnable runnable) {
        primary.execute(runnable);
    }

    @Override
    public void runOnUiThread(@NonNull final Runnable runnable, final long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void reset() {
        // Clears queued tasks; a task already running finishes.
        primary.getQueue().clear();
        // A null token removes every callback and message posted through this handler.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
