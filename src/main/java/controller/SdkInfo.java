/*
 * Keeps the SDK's own version and build date, which are fixed strings, together with wrapper
 * details that callers may set. Wrapper details are stored in one JSON object under the keys name,
 * version and build_date. build calls reset at once, so all three keys exist from the start.
 */
package controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonObject;
import json.JsonObjectApi;

public final class SdkInfo
        implements SdkInfoApi
{
    /**
     * Lives as long as this SdkInfo; it is written only through the setters and is never handed
     * out directly.
     */
    @NonNull private final JsonObjectApi wrapper = JsonObject.build();

    @NonNull
    public static SdkInfoApi build() {
        final SdkInfo info = new SdkInfo();
        // Writes JSONObject.NULL under all three keys, so a reader of getWrapper finds each key
        // present, as null.
        info.reset();
        return info;
    }

    @Override
    @NonNull
    public String getSdkVersion() {
        return "4.1.0";
    }

    @Override
    @NonNull
    public String getBuildDate() {
        return "2026-08-01T00:00:00Z";
    }

    @Override
    public void setWrapperName(@Nullable final String name) {
        wrapper.setString("name", name);
    }

    @Override
    public void setWrapperVersion(@Nullable final String version) {
        wrapper.setString("version", version);
    }

    @Override
    public void setWrapperBuildDate(@Nullable final String buildDate) {
        wrapper.setString("build_date", buildDate);
    }

    @Override
    @NonNull
    public JsonObjectApi getWrapper() {
        // Returns a copy, so a caller that edits the result cannot change the stored wrapper
        // details.
        return wrapper.copy();
    }

    @Override
    public void reset() {
        setWrapperName(null);
        setWrapperVersion(null);
        setWrapperBuildDate(null);
    }
}
