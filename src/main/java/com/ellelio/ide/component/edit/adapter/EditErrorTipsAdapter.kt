/*
 * Binds each build error tip to a row of the error tips layout, showing only its message text. The
 * error tips dialog creates this adapter empty and fills it later from its arguments.
 */
package com.ellelio.ide.component.edit.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.R
import com.ellelio.ide.base.pageload.BaseListAdapter
import com.ellelio.ide.component.edit.bean.BuildErrorTipsBean

class EditErrorTipsAdapter(list: List<BuildErrorTipsBean>): BaseListAdapter<BuildErrorTipsBean, BaseViewHolder>(R.layout.edit_adapter_error_tips,list) {

    override fun convert(holder: BaseViewHolder, item: BuildErrorTipsBean) {
        holder.setText(R.id.edit_tv_message,item.message)
    }
}
