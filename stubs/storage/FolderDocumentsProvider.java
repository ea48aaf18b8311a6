/*
 * Differs from a real documents provider in that every document reports flags 0, openFile opens
 * read-only whatever mode is asked, getType gives null instead of a MIME type, and insert, delete
 * and update change nothing.
 */
package storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's storage provider (Android's own is the host here): it answers the
 * document and child-document URIs of the Storage Access Framework with the files of one real
 * folder, whose document ids are their paths below it.
 */
public class FolderDocumentsProvider extends ContentProvider {
    public static File folder;

    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String documentId = DocumentsContract.getDocumentId(uri);
        if ("children".equals(uri.getLastPathSegment())) {
            String[] names = new File(folder, documentId).list();
            for (String name : names == null ? new String[0] : names) add(cursor, documentId + "/" + name);
        } else {
            add(cursor, documentId);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(folder, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static void add(MatrixCursor cursor, String documentId) {
        File file = new File(folder, documentId);
        if (!file.exists()) return;
        cursor.addRow(new Object[]{documentId, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream",
                file.getName(), file.lastModified(), 0, file.length()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
