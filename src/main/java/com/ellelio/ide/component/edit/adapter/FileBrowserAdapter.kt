/*
 * Renders a file tree as a flat list in which each row shows a name, a type icon, a fold arrow for
 * entries with children, and a spacer whose width is set by depth. Which rows are present and
 * whether they are unfolded come from the models, and the adapter only reflects that state. Clicks
 * on the title area are routed to the adapter's base item click listener, so callers register one
 * listener for the rows.
 */
package com.ellelio.ide.component.edit.adapter

import android.view.View
import android.view.ViewGroup
import app.kit.base.util.CommonUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.R
import com.ellelio.ide.base.pageload.BaseListAdapter
import com.ellelio.ide.component.edit.bean.CommonFileModel

class FileBrowserAdapter(list: List<CommonFileModel>):
        BaseListAdapter<CommonFileModel, BaseViewHolder>(R.layout.edit_adapter_file_browser, list){

    /**
     * The base listener; convert also fires it from the title view.
     */
    internal val itemClickListener: OnItemClickListener? get() = getOnItemClickListener()

    override fun convert(holder: BaseViewHolder, item: CommonFileModel) {
        holder.setText(R.id.code_editor_tv_title, item.name)
        holder.setImageResource(R.id.code_editor_iv_type, item.iconRes)
        // The arrow shows only for entries with children, pointing up when unfolded and down
        // otherwise. Leaves hide it so that a recycled row does not keep a stale arrow.
        if (item.isHasChildFiles) {
            holder.setVisible(R.id.code_editor_fold,true)
            if (item.isUnfold) {
                holder.setImageResource(R.id.code_editor_fold, R.drawable.arrow_up_dis)
            } else {
                holder.setImageResource(R.id.code_editor_fold, R.drawable.arrow_dis)
            }
        } else {
            holder.setVisible(R.id.code_editor_fold,false)
        }

        // indent the item by its depth in the file tree
        val padding = CommonUtils.dp2px(23f) * item.level
        var view = holder.getView<View>(R.id.edit_adapter_file_browser_fl)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The spacer's width, not a margin, makes the indent: level 2 gives a spacer 2 × 23dp
        // wide, and level 0 gives zero width.
        layoutParams.width = padding
        view.layoutParams = layoutParams

        view = holder.getView<View>(R.id.edit_adapter_file_browser_title_layout)
        // A new listener is set on every bind, which replaces the one left on a recycled view.
        view.setOnClickListener {
            // The position is read at click time rather than bind time so that it is current. It
            // can be NO_POSITION (-1) while the row is being removed.
            itemClickListener?.onItemClick(this, view, holder.adapterPosition)
        }
    }

}
