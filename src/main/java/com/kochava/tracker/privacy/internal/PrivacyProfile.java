/*
 * Holds a privacy profile that cannot change: a name, a default enabled state, the payload type
 * keys it covers and the data keys it removes. Dispatcher can override the enabled state by name.
 * For each send, it gathers getKeys from every enabled profile whose appliesTo matches the
 * payload's type.
 */
package com.kochava.tracker.privacy.internal;

import androidx.annotation.NonNull;

import java.util.Arrays;

import payload.PayloadType;
import privacy.PrivacyProfileApi;

/**
 * A named set of keys to leave out of the payload types named.
 */
public final class PrivacyProfile
        implements PrivacyProfileApi
{
    @NonNull private final String name;
    private final boolean enabled;
    @NonNull private final String[] payloadTypes;
    @NonNull private final String[] keys;

    private PrivacyProfile(@NonNull final String name, final boolean enabled,
                           @NonNull final String[] payloadTypes, @NonNull final String[] keys) {
        this.name = name;
        this.enabled = enabled;
        this.payloadTypes = payloadTypes;
        this.keys = keys;
    }

    @NonNull
    public static PrivacyProfileApi build(@NonNull final String name, final boolean enabled,
                                          @NonNull final String[] payloadTypes, @NonNull final String[] keys) {
        return new PrivacyProfile(name, enabled, payloadTypes, keys);
    }

    @Override
    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean appliesTo(@NonNull final PayloadType type) {
        // An empty payloadTypes array covers every type. Otherwise the type's key must appear in
        // it: with payloadTypes {"a"}, the profile applies only to a type whose getKey() returns
        // "a".
        return payloadTypes.length == 0 || Arrays.asList(payloadTypes).contains(type.getKey());
    }

    @Override
    @NonNull
    public String[] getKeys() {
        return keys;
    }
}
