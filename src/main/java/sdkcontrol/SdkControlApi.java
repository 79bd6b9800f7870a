/*
 * Lifecycle calls of the SDK, start and shutdown, plus the device id.
 */
package sdkcontrol;

import androidx.annotation.NonNull;

public interface SdkControlApi
{
    void start();

    /**
     * Stops the SDK; deleteData also deletes what it stored.
     */
    void shutdown(boolean deleteData);

    @NonNull
    String getDeviceId();
}
