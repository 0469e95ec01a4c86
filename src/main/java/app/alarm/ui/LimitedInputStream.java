/*
 * Wraps a stream and throws BackupException once more than 16777216 bytes (16 MiB) have been read
 * through it.
 */
package app.alarm.ui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    public final long maxBytes;
    public long bytesRead;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.maxBytes = 16777216;
    }

    @Override
    public final int read() throws IOException {
        int read = super.read();
        if (read >= 0) {
            bytesRead++;
            // Exactly maxBytes bytes still pass; the byte that pushes the count over fails, and
            // the end-of-stream -1 is never counted.
            if (bytesRead > maxBytes) {
                throw new BackupException("Backup file is too large");
            }
        }
        return read;
    }

    @Override
    public final int read(byte b[], int off, int len) throws IOException {
        int read = super.read(b, off, len);
        // A result of zero or -1 leaves the count unchanged.
        if (read > 0) {
            bytesRead += read;
            if (bytesRead > maxBytes) {
                throw new BackupException("Backup file is too large");
            }
        }
        return read;
    }
}
