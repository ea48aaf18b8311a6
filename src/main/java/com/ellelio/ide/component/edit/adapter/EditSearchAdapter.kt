/*
 * Shows search results as rows with a file name and a content snippet. It starts from an empty
 * mutable list that callers fill.
 */
package com.ellelio.ide.component.edit.adapter

import android.text.Html
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.R
import com.ellelio.ide.base.pageload.BaseListAdapter
import com.ellelio.ide.component.edit.bean.SearchBean

class EditSearchAdapter(): BaseListAdapter<SearchBean, BaseViewHolder>(R.layout.edit_adapter_search, mutableListOf()) {

    override fun convert(holder: BaseViewHolder, item: SearchBean?) {
        item?.run {
            // Content is parsed as HTML, so tags in it are rendered as styling rather than shown
            // as text. A null item binds nothing.
            holder.setText(R.id.edit_tv_search_content, Html.fromHtml(content))
                .setText(R.id.edit_tv_search_file_name, name)
        }
    }
}
