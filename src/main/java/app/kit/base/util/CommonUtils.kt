package app.kit.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.base.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import lib.mobile.port.file.FilePath
import lib.mobile.port.file.FileTreeVisitor
import lib.mobile.port.file.attribute.FileAttributes
import org.lukhnos.portmobile.file.FileVisitResult
import java.io.FileNotFoundException
import kotlinx.coroutines.MainScope

/**
 * Small helpers the app shares: a coroutine scope, dp to pixels, opening a media file, walking a
 * file tree.
 */
object CommonUtils {
    @JvmStatic
    fun createScope(): CoroutineScope = MainScope()

    @JvmStatic
    fun dp2px(dp: Float): Int =
        (dp * AppContextHolder.instance.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    /** Opens the file in the app that plays its kind of media. */
    @JvmStatic
    fun playMedia(context: Context?, path: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://$path"), "video/*")
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    /** Visits the tree under start depth-first: directories before and after their children. */
    @JvmStatic
    fun walkFileTree(start: FilePath, visitor: FileTreeVisitor): FilePath {
        walk(start, visitor)
        return start
    }

    private fun walk(path: FilePath, visitor: FileTreeVisitor): FileVisitResult {
        val file = path.file
        if (!file.isDirectory) {
            return if (file.exists()) visitor.visitFile(path, FileAttributes(file))
            else visitor.visitFileFailed(path, FileNotFoundException(file.path))
        }
        val pre = visitor.preVisitDirectory(path, FileAttributes(file))
        if (pre != FileVisitResult.CONTINUE) {
            return if (pre == FileVisitResult.SKIP_SUBTREE) FileVisitResult.CONTINUE else pre
        }
        for (child in file.listFiles() ?: emptyArray()) {
            val result = walk(FilePath(child), visitor)
            if (result == FileVisitResult.TERMINATE) return result
            if (result == FileVisitResult.SKIP_SIBLINGS) break
        }
        return visitor.postVisitDirectory(path, null)
    }
}
