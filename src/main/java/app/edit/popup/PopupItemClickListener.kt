/*
 * Passes the quick adapter's row clicks on to the EditPopupWindow listener, along with the popup's
 * adapter, the clicked bean and its position.
 */
package app.edit.popup

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class PopupItemClickListener(@JvmField val popup: EditPopupWindow) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (popup.listener != null) {
            // Uses the popup's own adapter rather than the callback's adapter argument.
            val popupAdapter = popup.popupAdapter
            popup.listener!!.onItemSelected(popupAdapter,
                    popupAdapter.getItem(position), position)
        }
    }

}
