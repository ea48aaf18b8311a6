package app.storage.document

import android.content.Context
import android.net.Uri

/**
 * What the storage provider said of one document, as FileX.invalidate reads it.
 */
class SafDocumentCache(val context: Context, val uri: Uri) {
    var mimeType: String? = null
    var flags = 0
    var lastModified = 0L
    var size = 0L
    var documentId: String? = null
}
