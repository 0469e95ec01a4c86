/*
 * Stand-in for uCrop's callback.BitmapLoadCallback, because uCrop (com.github.yalantis:ucrop) is
 * not served from the registries this build reaches: what task.BitmapLoadTask hands its decoded
 * picture (or its failure) to.
 */
package com.yalantis.ucrop.callback;

import android.graphics.Bitmap;
import android.net.Uri;

import com.yalantis.ucrop.model.ExifInfo;

public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, Uri imageInputUri, Uri imageOutputUri);

    void onFailure(Exception bitmapWorkerException);
}
