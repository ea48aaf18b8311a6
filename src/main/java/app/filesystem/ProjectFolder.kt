package app.filesystem

import android.content.Context
import android.os.Build
import java.io.File

/**
 * The app's folders: the file systems live under rootDir (one folder per file-system id), the
 * assets that set them up under supportDir, the busybox the app ships in the native library folder.
 */
class ProjectFolder(context: Context, val nativeLibDir: String = context.applicationInfo.nativeLibraryDir) {
    val rootDir: File = context.filesDir
    val supportDir = File(rootDir, "support")
    val busybox = File(nativeLibDir, "libbusybox.so")
    val projectsRootDir = File(rootDir, "project")
    val localProjectsDir = projectsRootDir

    /** Makes a copied support file executable, as the scripts and tools among them must be. */
    fun registerFile(dir: String, name: String) {
        File(dir, name).setExecutable(true, false)
    }

    fun architecture(): String = when (Build.SUPPORTED_ABIS.firstOrNull()) {
        "arm64-v8a" -> "arm64"
        "armeabi-v7a" -> "arm"
        "x86" -> "x86"
        else -> "x86_64"
    }
}
