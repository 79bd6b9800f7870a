/*
 * Lists the payload kinds and chooses the URL each is sent to. A rotation list, set from the
 * networking_transactions instruction, is tried first and taken one entry per call. The urls
 * override comes next, then a default built from the type's key. Both URL sources are static and
 * shared by all types. Each type keeps its own position in the rotation, which setRotationUrls
 * restarts for every type.
 */
package payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.init.internal.InitResponseNetworkingUrls;
import com.kochava.tracker.payload.internal.url.RotationUrl;

import java.util.Locale;

/**
 * The kinds of payload that the SDK sends. Each is keyed by its lower-case name, in the payload's
 * "action" and in the objects of the "urls" and "networking_transactions" instructions.
 */
public enum PayloadType
{
    INSTALL,
    GET_ATTRIBUTION,
    SMARTLINK,
    SESSION,
    UPDATE,
    IDENTITY_LINK;

    /**
     * Volatile so a replacement made on one thread is seen by getUrl on another.
     */
    @Nullable private static volatile InitResponseNetworkingUrls initOverrideUrls = null;
    @Nullable private static volatile RotationUrl rotationUrls = null;
    /**
     * Per-constant counter, guarded by the synchronized getUrl of that constant.
     */
    private int rotationIndex = 0;

    @NonNull
    public String getKey() {
        return name().toLowerCase(Locale.US);
    }

    /**
     * The next rotation entry naming this type, else the "urls" override, else the default.
     */
    @NonNull
    public synchronized String getUrl() {
        // Read once into a local, so a concurrent setRotationUrls cannot switch the list partway
        // through this call.
        final RotationUrl rotation = rotationUrls;
        if (rotation != null && !rotation.urls.isEmpty()) {
            // The index advances even when the chosen entry names no URL for this type. In that
            // case the call falls through to the override, and the next call moves to the next
            // entry.
            final String url = rotation.urls.get(rotationIndex++ % rotation.urls.size()).getUrl(this);
            if (url != null) {
                return url;
            }
        }
        final InitResponseNetworkingUrls override = initOverrideUrls;
        final String url = override != null ? override.getUrl(this) : null;
        // The default is built from the key, so SESSION ends in "session".
        return url != null ? url : "https://tracker.invalid/" + getKey();
    }

    public static void setInitOverrideUrls(@NonNull final InitResponseNetworkingUrls urls) {
        initOverrideUrls = urls;
    }

    public static void setRotationUrls(@NonNull final RotationUrl urls) {
        rotationUrls = urls;
        for (final PayloadType type : values()) {
            // Every type restarts at the first entry of the new list.
            type.rotationIndex = 0;
        }
    }

    public static void resetAll() {
        initOverrideUrls = null;
        // Clears the override, replaces the rotation with one built from null and restarts all
        // counters.
        setRotationUrls(RotationUrl.buildWithJson(null));
    }
}
