/*
 * Holds an attribution result that cannot change, built either as the default for a result not yet
 * retrieved or from the server's attribution object. The factory used decides isRetrieved.
 * isAttributed reads the raw object's "attributed" boolean, so a default result reports false for
 * both.
 */
package com.kochava.tracker.attribution;

import androidx.annotation.NonNull;

import attribution.InstallAttributionApi;
import json.JsonObject;
import json.JsonObjectApi;

public final class InstallAttribution
        implements InstallAttributionApi
{
    @NonNull private final JsonObjectApi raw;
    private final boolean retrieved;

    private InstallAttribution(@NonNull final JsonObjectApi raw, final boolean retrieved) {
        this.raw = raw;
        this.retrieved = retrieved;
    }

    /**
     * The result of an attribution not yet retrieved.
     */
    @NonNull
    public static InstallAttributionApi buildDefault() {
        // The raw object is empty, so getRaw yields an empty object and isAttributed reports
        // false.
        return new InstallAttribution(JsonObject.build(), false);
    }

    /**
     * A retrieved result, from the server's attribution object.
     */
    @NonNull
    public static InstallAttributionApi build(@NonNull final JsonObjectApi raw) {
        return new InstallAttribution(raw, true);
    }

    @Override
    @NonNull
    public JsonObjectApi getRaw() {
        return raw.copy();
    }

    @Override
    public boolean isRetrieved() {
        return retrieved;
    }

    @Override
    public boolean isAttributed() {
        return raw.getBoolean("attributed", false);
    }
}
