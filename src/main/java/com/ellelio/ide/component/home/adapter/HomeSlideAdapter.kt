/*
 * Binds each slide group as one list row whose children are laid out by an AdapterLinearLayout fed
 * with that group's items. The nested HomeSlideItemAdapter is built once per row view and reused
 * on later binds, and it receives this adapter, which holds the optional viewClickListener.
 */
package com.ellelio.ide.component.home.adapter

import android.view.View
import ide.home.slide.HomeSlideItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.R
import com.ellelio.ide.base.pageload.BaseListAdapter
import com.ellelio.ide.component.base.widgets.adapterlayout.AdapterLinearLayout
import com.ellelio.ide.component.home.bean.HomeSlideGroupBean

class HomeSlideAdapter(list: List<HomeSlideGroupBean>) : BaseListAdapter<HomeSlideGroupBean, BaseViewHolder>(R.layout.component_home_slide_item_layout, list) {

    var viewClickListener: OnViewClickListener? = null

    override fun convert(holder: BaseViewHolder, groupItem: HomeSlideGroupBean) {
        // Hides the divider only on the last group. Subtracting the header count turns the adapter
        // position into a data index, so with one header and three groups the row at position 3
        // maps to index 2 and loses its divider.
        holder.setGone(R.id.group_divider, holder.adapterPosition - headerLayoutCount == data.size - 1)
        val adapterLinearLayout = holder.getView<AdapterLinearLayout>(R.id.home_slide_item_rv)
        if (null == adapterLinearLayout.adapter){
            adapterLinearLayout.setAdapter(HomeSlideItemAdapter(this, groupItem, groupItem.list))
        }else{
            // Reuse the existing adapter and let the layout rebuild its child views
            adapterLinearLayout.adapter.apply {
                items = groupItem.list
                (callback as AdapterLinearLayout?)?.onDataChanged()
            }
        }
    }

    fun setOnViewClickListener(listener: OnViewClickListener) {
        this.viewClickListener = listener
    }

    interface OnViewClickListener {
        fun onViewClick(view: View, adapter: HomeSlideAdapter, position: Int)
    }
}
