/*
 * Singleton helper that tells whether the code runs in the app's main process.
 */
package process;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public final class ProcessUtil
{
    private static final ProcessUtil INSTANCE = new ProcessUtil();

    @NonNull
    public static ProcessUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The main process of an app is named after its package.
     */
    public boolean isPrimaryProcess(@NonNull final Context context) {
        // Application.getProcessName needs API 28. For example, package "a.b" running as process
        // "a.b:sync" gives false.
        return context.getPackageName().equals(Application.getProcessName());
    }
}
