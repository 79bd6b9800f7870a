/*
 * Gives access to the SDK version and build date, and to wrapper details that can be set and
 * reset.
 */
package controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonObjectApi;

public interface SdkInfoApi
{
    @NonNull
    String getSdkVersion();

    @NonNull
    String getBuildDate();

    void setWrapperName(@Nullable String name);

    void setWrapperVersion(@Nullable String version);

    void setWrapperBuildDate(@Nullable String buildDate);

    /**
     * The wrapper's name, version and build_date, each null where not set.
     */
    @NonNull
    JsonObjectApi getWrapper();

    /**
     * Sets the wrapper name, version and build date back to null.
     */
    void reset();
}
