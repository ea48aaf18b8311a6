package app.storage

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

    /**
     * Created eagerly, but the holder adds its fragment only on the first get call.
     */
    var fragmentProvider: FragmentProvider<SafVisitProxyFragment> = SafFragmentHolder(this, activity.supportFragmentManager)

}
