/*
 * Describes a named privacy profile: whether it is enabled, which payload types it covers and
 * which payload keys it names.
 */
package privacy;

import androidx.annotation.NonNull;

import payload.PayloadType;

public interface PrivacyProfileApi
{
    @NonNull
    String getName();

    boolean isEnabled();

    /**
     * Whether the profile covers the type: it names it, or names no type at all.
     */
    boolean appliesTo(@NonNull PayloadType type);

    @NonNull
    String[] getKeys();
}
