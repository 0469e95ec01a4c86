/*
 * A backup file that cannot be restored: too large, not the app's XML backup format, or holding
 * values of the wrong kind.
 */
package app.alarm.ui;

import java.io.IOException;

public final class BackupException extends IOException {
    public BackupException(String message) {
        super(message);
    }

    public BackupException(String message, Throwable cause) {
        super(message, cause);
    }
}
