/*
 * Forwards a click on a file-browser row to the FileBrowserAdapter's item click listener, if one
 * is set, and passes the row's adapter position.
 */
package app.edit.browser

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.component.edit.adapter.FileBrowserAdapter

class FileItemClickListener(
        @JvmField val fileAdapter: FileBrowserAdapter,
        @JvmField val itemView: View,
        @JvmField val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val itemClickListener = fileAdapter.itemClickListener
        if (itemClickListener != null) {
            // The position is read when the click happens, not when the row was bound.
            itemClickListener.onItemClick(fileAdapter, itemView,
                    holder.adapterPosition)
        }
    }

}
