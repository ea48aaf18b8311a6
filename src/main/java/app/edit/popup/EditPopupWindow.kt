/*
 * A focusable popup window whose content is a vertical RecyclerView list of EditPopupBean items.
 * The init block inflates the layout, sizes the window and wires up the adapter. Each row click
 * reaches the listener field through PopupItemClickListener.
 */
package app.edit.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellelio.ide.R
import com.ellelio.ide.component.edit.adapter.EditPopupViewAdapter
import com.ellelio.ide.component.edit.bean.EditPopupBean

/**
 * 编辑界面更多操作菜单弹窗
 */
class EditPopupWindow
(@JvmField val context: Context, @JvmField val items: MutableList<EditPopupBean>, @JvmField val anchorView: View, @JvmField val popupWidth: Int) : PopupWindow() {
    lateinit var recyclerView: RecyclerView
    lateinit var popupAdapter: EditPopupViewAdapter
    // Set by the caller after construction; while it is null, row clicks are ignored.
    @JvmField
    var listener: OnPopupItemClickListener? = null

    interface OnPopupItemClickListener {
        fun onItemSelected(adapter: EditPopupViewAdapter, editPopupBean: EditPopupBean, position: Int)
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.edit_layout_popup_view, null, false)
        // popupWidth is passed straight through, so callers may pass LayoutParams constants such
        // as WRAP_CONTENT.
        width = popupWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isFocusable = true
        recyclerView = contentView.findViewById(R.id.edit_layout_popup_view_recycler_view)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        popupAdapter = EditPopupViewAdapter(items)
        recyclerView.adapter = popupAdapter
        // Registered after popupAdapter is assigned, because the click listener reads that
        // lateinit field.
        popupAdapter.setOnItemClickListener(PopupItemClickListener(this))
    }

}
