/*
 * Throws the IOException that reports bad settings transfer or backup data. It is thrown
 * unchecked, so helpers without a throws clause can report it too; the callers that read or
 * restore settings catch IOException.
 */
package util;

import java.io.IOException;

public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void fail(String message) {
        throw ErrorHelper.<RuntimeException>unchecked(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T unchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
