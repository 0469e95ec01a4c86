/*
 * A document in a tree the user granted through the storage access framework (as DocumentFile's
 * tree documents are): its context and uri, its display name, whether it exists and whether the
 * app may write it.
 */
package documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import widget.AutoSizeHelper;

public final class DocumentFileRef {
    public final Context context;
    public final Uri uri;

    public DocumentFileRef(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The document the tree uri's root stands for. */
    public static DocumentFileRef fromTreeUri(Context context, Uri treeUri) {
        // A uri that already names a document keeps that document's id, while a plain tree uri
        // falls back to the id of the tree's root document.
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri)
                : DocumentsContract.getTreeDocumentId(treeUri);
        // The new uri keeps the tree part of the given uri and names the chosen document under it.
        return new DocumentFileRef(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public String getName() {
        return AutoSizeHelper.queryForString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public boolean exists() {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            // A document exists when the provider returns at least one row for its id column. A
            // null cursor counts as missing.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** True when the app holds write permission on the uri and the provider allows changes. */
    public boolean canWrite() {
        // Without a write grant on this uri the provider is never queried.
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String mimeType = AutoSizeHelper.queryForString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // queryFlags gives 0 when there is no row, the column is null or the query fails, so then
        // none of the flag tests below pass.
        long flags = queryFlags();
        // A deletable document counts as writable whatever its type.
        if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
            return true;
        }
        // A directory with flags holding only FLAG_DIR_SUPPORTS_CREATE returns true here, even
        // though it is not deletable.
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)
                && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
            return true;
        }
        return !TextUtils.isEmpty(mimeType) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    private long queryFlags() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_FLAGS}, null, null, null);
            // Only the first row's flags column is read.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return 0;
        } finally {
            // The cursor is closed on every path, including the early return of the flags.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
