/*
 * What the crop writes (uCrop's CropParameters): the largest result size, the source and result
 * paths and their uris.
 */
package l3;

import android.net.Uri;

public final class CropParams {
    public int maxWidth;
    public int maxHeight;
    public String inputPath;
    public String outputPath;
    public Uri inputUri;
    public Uri outputUri;
}
