/*
 * Wraps one document of a Storage Access Framework tree as a File subtype. The document URI and a
 * SafDocumentCache are set up once in init, and every query method below answers from that cache.
 * listFiles asks the provider for child ids and wraps each one in a new DocumentFile under the
 * same tree.
 */
package lib.saf.files.util

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.storage.document.SafDocumentCache
import com.ellelio.ide.base.saf.files.FileX
import java.io.File

/**
 * A document of the Storage Access Framework as a FileX; its path is "/" and the document id.
 */
class DocumentFile(context: Context, private val treeUri: Uri, documentId: String) : FileX("/$documentId") {
    init {
        this.context = context
        uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
        cache = SafDocumentCache(context, uri)
        invalidate()
        cached = true
    }

    override fun isDirectory() = cache.mimeType == DocumentsContract.Document.MIME_TYPE_DIR

    override fun isFile() = cache.mimeType != null && !isDirectory

    override fun exists() = cache.documentId != null

    override fun length() = cache.size

    override fun lastModified() = cache.lastModified

    /**
     * Returns null for anything that is not a directory, and an empty array when the query gives
     * no cursor.
     */
    override fun listFiles(): Array<File>? {
        if (!isDirectory) return null
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, cache.documentId)
        val files = ArrayList<File>()
        context.contentResolver.query(children, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null)?.use {
            while (it.moveToNext()) files.add(DocumentFile(context, treeUri, it.getString(0)))
        }
        return files.toTypedArray()
    }
}

/** The folder picked as a tree URI. */
fun getDocumentFile(context: Context, uri: Uri): FileX = DocumentFile(context, uri, DocumentsContract.getTreeDocumentId(uri))
