package ide.base.popup

import android.view.View

/**
 * A tap on entry index of the popup: closes it and reports the entry with the pressed row.
 */
class MenuItemClickListener(private val popup: ProjectLongClickListener, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.popupWindow?.dismiss()
        val view = popup.selectedView ?: return
        popup.listener?.onPopupListClick(view, popup.selectedPosition, index)
    }
}
