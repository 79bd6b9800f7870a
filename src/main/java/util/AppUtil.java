/*
 * Reports whether the app runs as an instant app, through PackageManager.isInstantApp, which needs
 * API 26.
 */
package util;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AppUtil
{
    public static boolean isInstantApp(@NonNull final Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
