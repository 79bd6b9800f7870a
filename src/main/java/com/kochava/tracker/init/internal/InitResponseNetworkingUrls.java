/*
 * Holds one JSON object that maps payload type keys to URL strings, and looks up the URL for a
 * given payload type.
 */
package com.kochava.tracker.init.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonObjectApi;
import payload.PayloadType;

/**
 * An object of payload type key to URL.
 */
public final class InitResponseNetworkingUrls
{
    @NonNull private final JsonObjectApi urls;

    private InitResponseNetworkingUrls(@NonNull final JsonObjectApi urls) {
        this.urls = urls;
    }

    @NonNull
    public static InitResponseNetworkingUrls buildWithJson(@NonNull final JsonObjectApi urls) {
        return new InitResponseNetworkingUrls(urls);
    }

    @Nullable
    public String getUrl(@NonNull final PayloadType type) {
        // Looks the URL up by type.getKey(). The result is null when the object has no entry for
        // that key.
        return urls.getString(type.getKey(), null);
    }
}
