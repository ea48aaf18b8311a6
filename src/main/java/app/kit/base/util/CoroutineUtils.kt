package app.kit.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.base.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Small helpers the screens share: a coroutine scope, dp to pixels, opening a media file.
 */
object CoroutineUtils {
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
}
