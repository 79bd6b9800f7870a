/*
 * Tells whether text is null or holds only whitespace.
 */
package util;

import androidx.annotation.Nullable;

public final class TextUtil
{
    public static boolean isNullOrBlank(@Nullable final String text) {
        return text == null || text.trim().isEmpty();
    }
}
