/*
 * Library internals (core's TypefaceCompatUtil.mmap and emoji2's MetadataListReader), reached
 * only from the emoji font loading branch of app.listener.TaskRunnable. mapFile maps the font file
 * read-only into memory; readMetadata is the least that compiles and hands the mapped buffer on
 * as the metadata source.
 */
package support;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class AutoSizeHelper {
    private AutoSizeHelper() {
    }

    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Object readMetadata(ByteBuffer buffer) {
        return buffer.duplicate();
    }
}
