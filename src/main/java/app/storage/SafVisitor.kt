/*
 * Opens the system document-tree picker through a proxy fragment from fragmentProvider, which is a
 * SafFragmentHolder on this activity unless replaced.
 */
package app.storage

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ellelio.ide.base.saf.SafVisitProxyFragment

class SafVisitor(activity: FragmentActivity) {

    interface FragmentProvider<V>{
        fun get(): V
    }

    interface SafCallback{
        fun onError()
        fun onCancel()
        fun onUriPicked(uri: Uri)
    }

    var fragmentProvider: FragmentProvider<SafVisitProxyFragment> = SafFragmentHolder(this, activity.supportFragmentManager)


    /** Opens the system folder picker; the picked tree URI, a cancel or an error comes to callback. */
    fun traverseDirectory(initialPath: String, callback: SafCallback) {
        val fragment = fragmentProvider.get()
        // Assigned before the picker starts so the fragment holds the callback when the result
        // comes back.
        fragment.onVisitListener = callback
        try {
            fragment.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 52)
        } catch (e: ActivityNotFoundException) {
            callback.onError()
        }
    }
}
