/*
 * Exception holding only a message, passed unchanged to IoErrorException.
 */
package app.alarm.ui2;

public final class AppTextException extends IoErrorException {
    public AppTextException(String message) {
        super(message);
    }
}
