/*
 * Returns the downloads folder inside the support folder, creating it and any missing parents on
 * every call.
 */
package app.ide.core.system.download

import app.filesystem.ProjectFolder
import java.io.File

/**
 * Where downloaded assets are kept.
 */
class AssetDownloader(private val ulaFiles: ProjectFolder) {
    fun getDir(): File = File(ulaFiles.supportDir, "downloads").apply { mkdirs() }
}
