/*
 * A Runnable that feeds a chosen background image to the activity's background store, reading it
 * from a local file or from a content URI. It then deletes that source and decodes a bitmap at the
 * requested width and height. The bitmap, a success flag and the request id go back to the UI
 * thread as a BackgroundLoadResult via runOnUiThread.
 */
package app.alarm.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.emoji2.text.BackgroundPhotoStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class BackgroundImageLoader implements Runnable {
	public final File file;
	public final Uri uri;
	public final int width;
	public final int height;
	public final int requestId;
	public final AppearanceSettingsActivity activity;

	public BackgroundImageLoader(
			AppearanceSettingsActivity activity,
			File file,
			Uri uri,
			int width,
			int height,
			int requestId
	) {
		this.file = file;
		this.uri = uri;
		this.width = width;
		this.height = height;
		this.requestId = requestId;
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppearanceSettingsActivity activity = this.activity;
		boolean success = false;
		BackgroundPhotoStore store = activity.wallpaperFiles;
		Uri uri = this.uri;
		File file = this.file;
		// A file takes priority over the URI. A missing path or a path that is not a regular file
		// counts as failure.
		if (file != null) {
			if (!file.isFile()) {
				success = false;
			} else {
				try (InputStream fileStream = new FileInputStream(file)) {
					success = store.storePending(fileStream);
				} catch (IOException ignored) {
					success = false;
				} catch (SecurityException ignored) {
					success = false;
				}
			}
		} else {
			if (uri == null) {
				success = false;
			} else {
				try {
					// A null stream from the resolver counts as failure. If the store's read
					// throws, the stream is closed before the error is rethrown, and any close
					// error is attached as suppressed.
					InputStream inputStream = store.context.getContentResolver().openInputStream(uri);
					if (inputStream != null) {
						try {
							success = store.storePending(inputStream);
						} catch (Throwable error) {
							try {
								inputStream.close();
							} catch (Throwable closeError) {
								error.addSuppressed(closeError);
							}

							throw error;
						}

						inputStream.close();
					} else {
						if (inputStream != null) {
							inputStream.close();
						}

						success = false;
					}
				} catch (IOException ignored) {
					success = false;
				} catch (SecurityException ignored) {
					success = false;
				}
			}
		}

		// The source is deleted whether or not the load worked. Errors from the URI delete are
		// swallowed.
		if (file != null) {
			file.delete();
		} else if (uri != null) {
			try {
				int version = AppearanceSettingsActivity.DEFAULT_VALUE;
				activity.getContentResolver().delete(uri, null, null);
			} catch (IllegalArgumentException ignored) {
			} catch (SecurityException ignored) {
			}
		}

		Bitmap bitmap;
		if (success) {
			BackgroundPhotoStore currentStore = activity.wallpaperFiles;
			// Decodes from pendingFile() when that is an existing file and from currentFile()
			// otherwise, scaled to this request's width and height.
			boolean isStored = currentStore.pendingFile().isFile();
			bitmap = BackgroundPhotoStore.decode(
					isStored ? currentStore.pendingFile() : currentStore.currentFile(),
					this.width,
					this.height
			);
		} else {
			bitmap = null;
		}

		// Success is recomputed from the bitmap, so a good read followed by a failed decode is
		// reported as failure.
		success = bitmap != null;
		int requestId = this.requestId;
		activity.runOnUiThread(new BackgroundLoadResult(this, requestId, bitmap, success));
	}
}
