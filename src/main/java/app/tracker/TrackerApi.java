package app.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import attribution.InstallAttributionApi;
import attribution.RetrievedInstallAttributionListener;
import deeplinks.ProcessedDeeplinkListener;
import loglevel.LogLevel;

/**
 * Tracker API.
 */
public interface TrackerApi
{
    /**
     * Attempts to start the SDK.
     * <p>
     * {@link process.ProcessUtil} enforces that this is only started in the primary process.
     * <p>
     * Only the first start call processed will be used.
     *
     * @param context the context to use to start
     * @param appGuid the app GUID
     */
    void startWithAppGuid(@Nullable final Context context, @Nullable final String appGuid);

    /**
     * Attempts to start the SDK.
     * <p>
     * {@link process.ProcessUtil} enforces that this is only started in the primary process.
     * <p>
     * Only the first start call processed will be used.
     *
     * @param context the context to use to start
     * @param partnerName the partner name
     */
    void startWithPartnerName(@Nullable final Context context,
                              @Nullable final String partnerName);

    /**
     * Retrieves the install attribution results.
     */
    void requestInstallAttribution(final RetrievedInstallAttributionListener attributionListener);

    /**
     * Processes the deeplink using the default timeout of 10 seconds.
     *
     * @param deeplink                   the deeplink URL or URI consumed
     * @param processedDeeplinkListener the callback notified when the request completes
     */
    void processDeeplink(@Nullable final String deeplink,
                         final ProcessedDeeplinkListener processedDeeplinkListener);

    /**
     * Processes the deeplink using the timeout specified.
     *
     * @param deeplink                   the deeplink URL or URI consumed
     * @param timeoutSeconds            the timeout in seconds to wait for a resolution or valid failure
     * @param processedDeeplinkListener the callback triggered when the request completes or the timeout is exceeded
     */
    void processDeeplinkWithTimeout(@Nullable final String deeplink,
                                    final double timeoutSeconds,
                                    final ProcessedDeeplinkListener processedDeeplinkListener);

    /**
     * Registers a custom device identifier with a String key and String value.
     *
     * @param identifierKey   the identifier name
     * @param identifierValue the identifier value
     */
    void registerCustomDeviceIdentifier(@Nullable final String identifierKey,
                                        @Nullable final String identifierValue);

    /**
     * Registers an identity link with a String key and String value.
     *
     * @param identifierKey   the identity link name
     * @param identifierValue the identity link value
     */
    void registerIdentityLink(@Nullable final String identifierKey,
                              @Nullable final String identifierValue);

    /**
     * Enables instant apps with the given app GUID.
     *
     * @param kochavaAppSdkGuid the instant app GUID
     */
    void enableInstantApps(@Nullable final String kochavaAppSdkGuid);

    /**
     * Sets the log level.
     * <p>
     * Always set to Info or lower before publishing.
     *
     * @param logLevel the log level
     */
    void setLogLevel(final LogLevel logLevel);

    /**
     * Executes an advanced instruction by key.
     *
     * @param initInstructionsKey   the instruction key
     * @param initInstructionsValue the instruction data
     */
    void executeAdvancedInstruction(@Nullable final String initInstructionsKey,
                                    @Nullable final String initInstructionsValue);

    /**
     * Sets the sleep state.
     *
     * @param sleep true to sleep
     */
    void setSleep(final boolean sleep);

    /**
     * Sets the limit ad tracking state.
     *
     * @param enabled true to limit ad tracking
     */
    void setLimitAdTracking(final boolean enabled);

    /**
     * Sets the supplied named privacy profile to enabled or disabled.
     *
     * @param profileName the name of the profile
     * @param enabled     the enabled state
     */
    void setPrivacyProfileEnabled(@Nullable final String profileName,
                                  final boolean enabled);

    /**
     * Registers a privacy profile to the given name.
     *
     * @param profileName      the name of the profile
     * @param instructionNames the keys to omit due to privacy controls
     */
    void registerPrivacyProfile(@Nullable final String profileName,
                                @Nullable final String[] instructionNames);

    /**
     * Returns the attribution results synchronously.
     *
     * @return attribution results
     */
    @NonNull
    InstallAttributionApi getInstallAttribution();

    /**
     * Returns the device ID synchronously.
     *
     * @return device ID
     */
    @Nullable
    String getDeviceId();

    /**
     * Indicates whether the SDK has been started.
     *
     * @return started state
     */
    boolean isStarted();

    /**
     * Shuts down the SDK.
     * <p>
     * If the SDK has not started, data is still deleted when requested.
     *
     * @param deleteData if true the data should be deleted permanently, otherwise not.
     */
    void shutdown(final Context context, final boolean deleteData);
}
