/*
 * Library internals (core's FontsContractCompat.FontInfo), reached only from the emoji font
 * loading branch of app.listener.TaskRunnable: the fetch result code and the font file's uri. The
 * least that compiles.
 */
package fontfetch;

import android.net.Uri;

public final class FontResult {
    public final Uri source;
    public final int resultCode;

    public FontResult(Uri source, int resultCode) {
        this.source = source;
        this.resultCode = resultCode;
    }
}
