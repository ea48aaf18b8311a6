/*
 * Binds each project to a row that shows its name, a shortened storage path and a fixed icon, and
 * adds a long-click handler only while longClickListener is set.
 */
package com.ellelio.ide.component.home.adapter

import ide.home.slide.ProjectLongClickHandler
import ide.base.popup.ProjectLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.R
import com.ellelio.ide.base.pageload.BaseListAdapter
import com.ellelio.ide.component.home.bean.ProjectBean

class ProjectAdapter(list: List<ProjectBean>) : BaseListAdapter<ProjectBean, BaseViewHolder>(R.layout.component_home_project_item_layout, list) {

    var longClickListener: ProjectLongClickListener? = null

    override fun convert(holder: BaseViewHolder, projectBean: ProjectBean?) {
        projectBean?.apply {
            longClickListener?.let {
                holder.itemView.setOnLongClickListener(ProjectLongClickHandler(holder, this@ProjectAdapter, projectBean,  holder))
            }
            holder.setText(R.id.project_name,this.name)
            // Shows everything after "/storage/internal" behind the app name, so
            // "/storage/internal/demo" becomes the app name plus "/files/storage/demo". A path
            // without that part is appended whole.
            holder.setText(R.id.project_path,context.getString(R.string.app_name) + "/files/storage" + path.substringAfter("/storage/internal"))
            holder.setImageResource(R.id.project_icon,R.mipmap.ic_android)
        }
    }
}
