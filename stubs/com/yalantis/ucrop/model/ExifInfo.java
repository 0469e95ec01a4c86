/*
 * Stand-in for uCrop's model.ExifInfo, because uCrop (com.github.yalantis:ucrop) is not served
 * from the registries this build reaches: the EXIF orientation of a loaded picture, as
 * task.BitmapLoadTask read it.
 */
package com.yalantis.ucrop.model;

public class ExifInfo {
    private int exifOrientation;
    private int exifDegrees;
    private int exifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }
}
