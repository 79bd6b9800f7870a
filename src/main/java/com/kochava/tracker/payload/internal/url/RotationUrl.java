/*
 * Turns a JSON array of objects into a list of InitResponseNetworkingUrls, one per object, in the
 * array's order.
 */
package com.kochava.tracker.payload.internal.url;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.init.internal.InitResponseNetworkingUrls;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonObjectApi;

/**
 * URL objects that the sends of each payload type take in turn.
 */
public final class RotationUrl
{
    /**
     * Filled by buildWithJson in array order. The list is public, so callers can change it
     * afterwards.
     */
    @NonNull public final List<InitResponseNetworkingUrls> urls = new ArrayList<>();

    @NonNull
    public static RotationUrl buildWithJson(@Nullable final JsonArray array) {
        final RotationUrl rotation = new RotationUrl();
        // A null array gives a rotation with an empty list rather than null.
        if (array != null) {
            for (final JsonObjectApi urls : array.getJsonObjects()) {
                rotation.urls.add(InitResponseNetworkingUrls.buildWithJson(urls));
            }
        }
        return rotation;
    }
}
