/*
 * Callback through which a waiting caller receives the install attribution result.
 */
package attribution;

import androidx.annotation.NonNull;

public interface RetrievedInstallAttributionListener
{
    /**
     * Called on the main thread.
     */
    void onRetrievedInstallAttribution(@NonNull InstallAttributionApi installAttribution);
}
