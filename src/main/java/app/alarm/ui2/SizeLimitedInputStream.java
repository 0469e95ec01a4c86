/*
 * Wraps an input stream and throws IoErrorException once more than 16 MiB (16,777,216 bytes) in
 * total has been read through it.
 */
package app.alarm.ui2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 入力ストリームの読み込みバイト数を制限するFilterInputStream。
 */
public final class SizeLimitedInputStream extends FilterInputStream {
    public final long maxBytes;
    public long bytesRead;

    public SizeLimitedInputStream(InputStream in) {
        super(in);
        this.maxBytes = 16 * 1024 * 1024;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0 && ++bytesRead > maxBytes) {
            throw new IoErrorException("Backup file is too large");
        }
        return b;
    }

    @Override
    public int read(byte[] data, int offset, int len) throws IOException {
        int n = super.read(data, offset, len);
        // End of stream (-1) and zero-length reads add nothing to the count. The read that crosses
        // the limit throws after its bytes are already in data.
        if (n > 0 && (bytesRead += n) > maxBytes) {
            throw new IoErrorException("Backup file is too large");
        }
        return n;
    }
}
