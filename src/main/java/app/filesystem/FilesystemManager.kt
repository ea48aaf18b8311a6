/*
 * Copies bundled assets, writes streams to files, and prepares a Linux file system under
 * rootPath/<id>/support. Setup has two steps, and each writes a marker file into the support
 * folder when it succeeds. downloadAndUnzipFilesystem fetches and unzips an archive, then
 * extractFilesystem untars every rootfs.tar.gz part it finds there. hasUnzipMarker and
 * hasExtractionMarker read those markers, so callers can skip a step that is already done. Both
 * steps run on the IO dispatcher and return a BuildResult.
 */
package app.filesystem

import android.content.res.AssetManager
import android.util.Log
import app.base.AppContextHolder
import com.ellelio.ide.system.bean.Filesystem
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.build.BuildFailure
import com.ellelio.ide.system.build.BuildResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import java.util.zip.ZipInputStream
import com.ellelio.ide.system.cmd.BusyboxExecutor
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FilesystemManager(
    private val ulaFiles: ProjectFolder,
    private val busyboxExecutor: BusyboxExecutor
) {

    /**
     * Root of every file system folder; each support folder is built from it as
     * rootPath/<id>/support.
     */
    val rootPath = ulaFiles.rootDir.path
    private val FILESYSTEM_EXTRACTION_MARKER = ".success_filesystem_extraction"
    private val FILESYSTEM_UNZIP_MARKER = ".success_filesystem_unzip"

    /**
     * 拷贝资产
     *
     * @param children      资产路径
     * @param target        目标路径
     * @param skipRootCheck 为 true 时在目标目录下保留资产的相对路径
     */
    fun copyAssets(children: String, target: String, skipRootCheck: Boolean) {
        try {
            val assetManager: AssetManager = AppContextHolder.instance.assets
            // An empty list means children is a file rather than a folder, and it is copied by the
            // else branch.
            val assets: Array<String> = assetManager.list(children) as Array<String>
            if (assets.isNotEmpty()) {
                // 处理子文件/文件夹
                if (skipRootCheck) {
                    // With skipRootCheck the asset path is mirrored under target, e.g. children
                    // a/b and target /t give /t/a/b, and new folders are registered in the
                    // ProjectFolder.
                    val dir = File(target + "/" + children)
                    if (!dir.exists()) {
                        dir.mkdir()
                        ulaFiles.registerFile(dir.parent, dir.name)
                    }
                }
                for (asset in assets) {
                    if (skipRootCheck) {
                        // With skipRootCheck, target stays fixed and the full asset path is added
                        // at each level. Otherwise target grows by one name per level, so asset
                        // a/b copied to /t lands at /t/b.
                        copyAssets("$children/$asset", target, skipRootCheck)
                    } else {
                        copyAssets("$children/$asset", "$target/$asset", skipRootCheck)
                    }
                }
            } else {
                // 如果是文件
                if (skipRootCheck) {
                    val dir = File(target + "/" + children)
                    val inputStream = assetManager.open(children)
                    writeStream(dir, inputStream, false, null)

                    ulaFiles.registerFile(dir.parent, dir.name)
                } else {
                    // Without skipRootCheck, target is the exact output file and nothing is
                    // registered.
                    val dir = File(target)
                    writeStream(dir, assetManager.open(children), false, null)
                }
            }
        } catch (e: IOException) {
            // IOExceptions are only printed, so the caller gets no error and files already copied
            // stay in place.
            e.printStackTrace()
        }
    }

    fun getSupportDirectory(targetDirectoryName: String): String {
        return "$rootPath/$targetDirectoryName/support"
    }

    fun hasExtractionMarker(targetDirectoryName: String): Boolean {
        val supportDirectory = getSupportDirectory(targetDirectoryName)
        return File("$supportDirectory/$FILESYSTEM_EXTRACTION_MARKER").exists()
    }

    fun hasUnzipMarker(targetDirectoryName: String): Boolean {
        val supportDirectory = getSupportDirectory(targetDirectoryName)
        return File("$supportDirectory/$FILESYSTEM_UNZIP_MARKER").exists()
    }

    /**
     * 写入文件流
     *
     * @param file       文件
     * @param inputStream 输入流
     * @param append     是否追加文件
     * @return 如果写入成功为 true，否则为 false
     */
    fun writeStream(
        file: File,
        inputStream: InputStream?,
        append: Boolean,
        callback: Callback?
    ): Boolean {
        if (inputStream != null) {
            // isFile is true only when the path is an existing file or an empty file was just
            // created, with missing parent folders made first.
            val isFile = if (file.exists()) {
                file.isFile
            } else {
                val parentFolder = file.parentFile
                if (parentFolder != null && (if (parentFolder.exists()) parentFolder.isDirectory else parentFolder.mkdirs())) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        false
                    }
                } else {
                    false
                }
            }
            var success = false
            if (isFile) {
                var out: BufferedOutputStream? = null
                try {
                    // Both buffers are 512 KiB (512 * 1024 = 524288 bytes); with append false the
                    // file is truncated before writing.
                    out = BufferedOutputStream(FileOutputStream(file, append), 512 * 1024)
                    val buffer = ByteArray(512 * 1024)
                    var bytesRead: Int
                    // Copies until read returns -1 at the end of the stream.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        out.write(buffer, 0, bytesRead)
                    }
                    success = true
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Each stream is closed in its own try, so a failing close of the input
                    // doesn't skip closing the output.
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        out?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                return success
            }
        }
        // Reached when the stream is null or the path can't be made a file; a non-null stream is
        // still closed here.
        runCatching { inputStream?.close() }
        Log.e("FilesystemManager", "create file <$file> failed.")
        return false
    }

    /**
     * Downloads the archive at url into the file system's support folder and unzips it there;
     * the unzip marker is written once all of it is out.
     */
    suspend fun downloadAndUnzipFilesystem(filesystem: Filesystem, url: String, progress: (String) -> Unit): BuildResult =
        withContext(Dispatchers.IO) {
            val support = File(getSupportDirectory(filesystem.id.toString())).apply { mkdirs() }
            try {
                val archive = File(support, "filesystem.zip")
                progress(url)
                // The whole archive is saved as filesystem.zip in the support folder before any
                // entry is unpacked.
                URL(url).openStream().use { writeStream(archive, it, false, null) }
                ZipInputStream(archive.inputStream()).use { zip ->
                    generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                        progress(entry.name)
                        File(support, entry.name).parentFile?.mkdirs()
                        File(support, entry.name).outputStream().use { zip.copyTo(it) }
                    }
                }
                // The zip is deleted and the marker written only after every entry is out. An
                // IOException skips both, so hasUnzipMarker stays false.
                archive.delete()
                File(support, FILESYSTEM_UNZIP_MARKER).createNewFile()
                BuildSuccess()
            } catch (e: IOException) {
                BuildFailure(e.toString())
            }
        }

    /**
     * Extracts every rootfs.tar.gz part of the support folder into the file system's folder with
     * tar through the busybox shell; the extraction marker is written on success.
     */
    suspend fun extractFilesystem(filesystem: Filesystem, progress: (String) -> Unit): BuildResult =
        withContext(Dispatchers.IO) {
            val id = filesystem.id.toString()
            val support = getSupportDirectory(id)
            // Untars each matching part, in the shell's glob order, into rootPath/<id>; exit 1
            // stops the loop at the first failing tar.
            val result = busyboxExecutor.executeCommand(
                "for f in $support/*rootfs.tar.gz; do tar -xzvf \"\$f\" -C $rootPath/$id || exit 1; done", id, progress
            )
            // The marker is written only for BuildSuccess, so after any other result
            // hasExtractionMarker stays false.
            if (result is BuildSuccess) File(support, FILESYSTEM_EXTRACTION_MARKER).createNewFile()
            result
        }

    /**
     * Type of writeStream's callback parameter; it declares no members.
     */
    interface Callback

}
