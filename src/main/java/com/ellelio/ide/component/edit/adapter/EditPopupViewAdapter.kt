/*
 * Binds popup menu entries to rows of the popup layout. Only the title is shown here, and each
 * entry's type code stays on the item for whoever handles the click.
 */
package com.ellelio.ide.component.edit.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.R
import com.ellelio.ide.base.pageload.BaseListAdapter
import com.ellelio.ide.component.edit.bean.EditPopupBean

class EditPopupViewAdapter(list: MutableList<EditPopupBean>) : BaseListAdapter<EditPopupBean, BaseViewHolder>(R.layout.edit_adapter_popup,list) {

    override fun convert(holder: BaseViewHolder, item: EditPopupBean) {
        holder.setText(R.id.edit_tv_title,item.title)
    }
}
