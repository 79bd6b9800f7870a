/*
 * An install's attribution result: the server's raw object, whether it was fetched, and whether it
 * attributed.
 */
package attribution;

import androidx.annotation.NonNull;

import json.JsonObjectApi;

public interface InstallAttributionApi
{
    /**
     * The server's attribution object; empty until retrieved.
     */
    @NonNull
    JsonObjectApi getRaw();

    boolean isRetrieved();

    boolean isAttributed();
}
