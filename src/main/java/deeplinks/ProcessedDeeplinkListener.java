/*
 * Callback interface for the outcome of a deeplink that has been processed.
 */
package deeplinks;

import androidx.annotation.NonNull;

import json.JsonObjectApi;

public interface ProcessedDeeplinkListener
{
    /**
     * Called once, on the main thread, with the destination and the server's raw answer (empty
     * where none came).
     */
    void onProcessedDeeplink(@NonNull String destination, @NonNull JsonObjectApi raw);
}
