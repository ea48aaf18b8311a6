/*
 * Abstract File whose identity is a document Uri: instances compare by Uri. invalidate re-reads
 * the first query row for cache.uri into the cache's metadata fields. context, uri and cache are
 * late-initialized, so they must be set before use.
 */
package com.ellelio.ide.base.saf.files

import android.content.Context
import android.net.Uri
import app.storage.document.SafDocumentCache
import java.io.File

abstract class FileX(path: String) : File(path) {
	internal lateinit var context: Context

	lateinit var uri: Uri

	lateinit var cache: SafDocumentCache

	var cached: Boolean = false

	operator fun compareTo(other: FileX): Int {
		return uri.compareTo(other.uri)
	}

	open fun invalidate() {
		// A null cursor or an empty result leaves the cached values unchanged.
		cache.context.contentResolver.query(cache.uri, null, null, null, null).use {
			it?.apply {
				if (moveToFirst()) {
					cache.mimeType = getString(getColumnIndex("mime_type"))
					cache.flags = getInt(getColumnIndex("flags"))
					getString(getColumnIndex("_display_name"))
					cache.lastModified = getLong(getColumnIndex("last_modified"))
					cache.size = getLong(getColumnIndex("_size"))
					cache.documentId = getString(getColumnIndex("document_id"))
				}
			}
		}
	}
}
