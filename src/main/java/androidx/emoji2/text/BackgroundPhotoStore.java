/*
 * The program's store of the appearance background photo (merged by the shrinker into
 * androidx.emoji2.text). The photo in use lives in the no-backup files directory
 * (appearance_background_image, currentFile()), with a backup beside it while settings are
 * replaced (appearance_background_image_backup, backupFile()). A newly chosen or transferred photo
 * is first copied to the cache (appearance_background_image_candidate), checked to decode as a
 * picture, and kept there as the pending photo (appearance_background_image_pending,
 * pendingFile()) by storePending. usePending puts the pending photo in use after backing up the
 * current one, clearCache drops the cache files, decode decodes a photo scaled for a width and
 * height, delete deletes a file.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BackgroundPhotoStore {
    /** The application context. */
    public final Context context;
    public final int mode;

    public BackgroundPhotoStore(Context context, int mode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mode = mode;
    }

    public final File candidate() {
        return new File(context.getCacheDir(), "appearance_background_image_candidate");
    }

    public final File pendingBackup() {
        return new File(context.getCacheDir(), "appearance_background_image_pending_backup");
    }

    /** The backup of the photo in use. */
    public final File backupFile() {
        return new File(context.getNoBackupFilesDir(), "appearance_background_image_backup");
    }

    /** The pending photo. */
    public final File pendingFile() {
        return new File(context.getCacheDir(), "appearance_background_image_pending");
    }

    /** The photo in use. */
    public final File currentFile() {
        return new File(context.getNoBackupFilesDir(), "appearance_background_image");
    }

    /**
     * Copies the stream into the candidate file and, when it decodes as a picture, keeps it as the
     * pending photo (the previous pending photo kept aside meanwhile). False when it is no picture.
     */
    public final boolean storePending(InputStream input) throws IOException {
        File candidate = candidate();
        delete(candidate);
        try (OutputStream output = new FileOutputStream(candidate)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(candidate.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            delete(candidate);
            return false;
        }
        File pending = pendingFile();
        File aside = pendingBackup();
        delete(aside);
        if (pending.isFile() && !pending.renameTo(aside)) {
            delete(candidate);
            return false;
        }
        if (!candidate.renameTo(pending)) {
            aside.renameTo(pending);
            return false;
        }
        delete(aside);
        return true;
    }

    /**
     * Backs up the photo in use and puts the pending photo in its place when there is one to use
     * (otherwise no photo stays in use). False when a file could not be moved.
     */
    public final boolean usePending(boolean usePending) {
        File current = currentFile();
        File backup = backupFile();
        delete(backup);
        if (current.isFile() && !current.renameTo(backup)) {
            return false;
        }
        if (!usePending) {
            return true;
        }
        File pending = pendingFile();
        if (!pending.isFile() || !pending.renameTo(current)) {
            backup.renameTo(current);
            return false;
        }
        return true;
    }

    /** Drops the cache files: candidate, pending photo and its aside copy. */
    public final void clearCache() {
        delete(candidate());
        delete(pendingFile());
        delete(pendingBackup());
    }

    /** Decodes the pending photo (when preferPending and there is one) or the photo in use. */
    public final Bitmap decode(int width, int height, boolean preferPending) {
        File pending = pendingFile();
        return decode(preferPending && pending.isFile() ? pending : currentFile(), width, height);
    }

    /**
     * Decodes a photo sampled down by powers of two while it stays at least width by height; null
     * when the file is missing or no picture.
     */
    public static Bitmap decode(File file, int width, int height) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Deletes the file if it is there. */
    public static void delete(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
