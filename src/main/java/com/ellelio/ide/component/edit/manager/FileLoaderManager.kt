/*
 * Turns files on disk into CommonFileModel entries for the project file tree. loadFiles lists one
 * directory, builds a model for each entry with createFileModel and sorts the result by name.
 * createFileModel fills in size, a permission string, a nesting depth and whether a folder has
 * children, then picks a file type and icon. It checks for video first, then audio, then image,
 * and falls back to the extension. The depth depends on the shared rootPath, so rootPath should be
 * set before any models are built.
 */
package com.ellelio.ide.component.edit.manager

import android.database.Cursor
import android.provider.MediaStore
import com.ellelio.ide.R
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.bean.FileType
import com.ellelio.ide.component.edit.bean.OpenMode
import com.ellelio.ide.component.edit.bean.SortType
import app.base.AppContextHolder
import app.edit.build.FileModelComparator
import ide.core.shared.module.edit.file.FileTypes
import java.io.File
import java.util.Collections
import java.util.Locale

/**
 * 文件加载器
 */
class FileLoaderManager {

    /**
     * 项目根目录位置
     */
    var rootPath = ""

    companion object {

        /**
         * 获取类的实例
         */
        val instance: FileLoaderManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // One lazily created, synchronized instance is shared, so every caller sees the same
            // rootPath.
            FileLoaderManager()
        }
    }

    /**
     * 计算目录的层级深度
     */
    private fun countDepth(path: String): Int {
        // Counts '/' characters recursively: "src/main/A.kt" finds the slash at 3, recurses on
        // "main/A.kt", then on "A.kt", which has no slash, giving 2, and a trailing slash as in
        // "a/" still adds 1.
        var depth = 0
        val index = path.indexOf("/")
        if (index != -1) {
            val i = index + 1
            depth = if (i < path.length) {
                val substring = path.substring(i)
                1 + countDepth(substring)
            } else {
                1
            }
        }
        return depth
    }

    /**
     * 加载指定目录中的文件
     *
     * @param path 目录路径
     */
    fun loadFiles(path: String): MutableList<CommonFileModel> {
        val file = File(path)
        val models = mutableListOf<CommonFileModel>()
        try {
            // A path that is missing, unreadable or not a directory yields an empty list.
            if (file.canRead() && file.exists() && file.isDirectory) {
                file.listFiles().forEach { f ->
                    val fileModel = createFileModel(f)
                    models.add(fileModel)
                }
            }
        } catch (e: Exception) {
            // If listing fails partway, the models built so far are kept and still sorted and
            // returned.
            e.printStackTrace()
        }
        // The list is sorted in place with the comparator set to SortType.NAME.
        Collections.sort(models, FileModelComparator(true, SortType.NAME, true))
        return models
    }

    /**
     * 创建文件模型
     */
    fun createFileModel(x: File): CommonFileModel {
        // Directories report size 0 and files report their length in bytes.
        val size = if (!x.isDirectory) x.length() else 0L
        val filePath = x.path
        var permission = ""
        // The string grows in r, w, x order, so a readable, writable, non-executable file gets
        // "rw".
        if (x.canRead()) permission += "r"
        if (x.canWrite()) permission += "w"
        if (x.canExecute()) permission += "x"

        with(CommonFileModel(filePath, permission, x.lastModified(), size, x.isDirectory)) {
            this.name = x.name
            this.openMode = OpenMode.FILE
            this.playPath = x.path
            this.iconRes = R.drawable.ic_file
            // Depth is measured after removing rootPath: with rootPath "/p", the path
            // "/p/src/A.kt" becomes "/src/A.kt", so the level is 2.
            this.level = countDepth(this.path.replace(rootPath, ""))

            if (this.isDirectory) {
                // listFiles can return null, and then the folder counts as having no children and
                // a child count of 0.
                File(this.path).listFiles().let { files ->
                    this.isHasChildFiles = files?.isNotEmpty() ?: false
                    this.currentUnFoldChildSize = if (files != null && this.isHasChildFiles) files.size else 0
                }
            } else {
                this.isHasChildFiles = false
            }
            if (!x.isDirectory) {
                this.iconRes = R.drawable.ic_file
                var isVideo = false
                // The extension is taken from the full path, including its dot, and lowercased:
                // "/x/Clip.MP4" gives ".mp4", and a path without a dot is never treated as video.
                val name = this.path
                val index = name.lastIndexOf('.')
                if (!(name.isEmpty() || index == -1)) {
                    val extension = name.substring(index)
                    if (FileTypes.videoExtensions.contains(extension.lowercase(Locale.getDefault()))) {
                        isVideo = true
                    }
                }
                if (isVideo) {
                    this.fileType = FileType.VIDEO
                    var cursor: Cursor? = null
                        try {
                            // MediaStore is searched for a video whose title equals the file name
                            // without its extension, and only the title and duration columns are
                            // requested.
                            val projection = arrayOf(MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION)
                            cursor = AppContextHolder.instance.contentResolver.query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                                "${MediaStore.Video.Media.TITLE}=?", arrayOf(this.getNameExcludeExtension(AppContextHolder.instance)), null
                            )
                            if (cursor != null && cursor.moveToFirst()) {
                                // Only the first matching row is used, and a missing "duration"
                                // column throws, which is caught below and leaves duration unset.
                                this.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // The cursor is closed in finally, so it is also released when the
                            // query or read fails.
                            cursor?.close()
                        }
                } else if (FileTypes.isAudio(this.path)) {
                    this.fileType = FileType.MUSIC
                } else if (FileTypes.isImage(this.path)) {
                    this.fileType = FileType.IMAGE
                } else {
                    // Stays UNKNOWN with the generic file icon unless the extension matches one
                    // listed below.
                    this.fileType = FileType.UNKNOWN
                    val index = this.path.lastIndexOf('.')
                    if (index != -1) {
                        val extension = this.path.substring(index)
                        when (extension.lowercase()) {
                            ".java" -> {
                                this.fileType = FileType.JAVA
                                this.iconRes = R.drawable.ic_file_code
                            }
                            ".kt" -> {
                                this.fileType = FileType.KOTLIN
                                this.iconRes = R.drawable.ic_file_code
                            }
                            ".xml" -> {
                                this.fileType = FileType.XML
                                this.iconRes = R.drawable.ic_file_xml
                            }
                            ".apk" -> {
                                // APK files get their type but keep the generic ic_file icon.
                                this.fileType = FileType.APK
                            }
                            ".jar", ".aar" -> {
                                this.fileType = FileType.ARCHIVE
                                this.iconRes = R.drawable.ic_file_jar
                            }
                            ".properties" -> {
                                this.fileType = FileType.PROPERTIES
                                this.iconRes = R.drawable.ic_file_properties
                            }
                        }
                    }
                    // This runs after the extension mapping, so AndroidManifest.xml ends up as
                    // MANIFEST instead of XML.
                    if (x.name == "AndroidManifest.xml") {
                        this.fileType = FileType.MANIFEST
                        this.iconRes = R.drawable.ic_file_manifest
                    }
                }
            } else {
                // Folders always get the folder icon, whatever their name.
                this.iconRes = R.drawable.ic_folder
            }
            // Returning from inside with gives back the same model that was built and filled in
            // above.
            return this
        }
    }

}
