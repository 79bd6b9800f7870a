/*
 * Reads a Boolean out of a loosely typed value.
 */
package util;

import androidx.annotation.Nullable;

public final class ObjectUtil
{
    /**
     * A Boolean, or the text "true" or "false", gives its value; anything else gives the fallback.
     */
    @Nullable
    public static Boolean optBoolean(@Nullable final Object value, @Nullable final Boolean fallback) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // The match is exact and case-sensitive: "TRUE" or "maybe" gives the fallback.
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf((String) value);
        }
        return fallback;
    }
}
