/*
 * Gives access to install attribution: read the stored result at once, or register a listener that
 * is called once a result exists, which may trigger one server request.
 */
package attributioncontroller;

import androidx.annotation.NonNull;

import attribution.InstallAttributionApi;
import attribution.RetrievedInstallAttributionListener;

public interface AttributionControllerApi
{
    /**
     * The stored result, or the default of one not yet retrieved.
     */
    @NonNull
    InstallAttributionApi getInstallAttribution();

    /**
     * Answers from the stored result, else asks the server once the install was sent.
     */
    void retrieveInstallAttribution(@NonNull RetrievedInstallAttributionListener listener);
}
