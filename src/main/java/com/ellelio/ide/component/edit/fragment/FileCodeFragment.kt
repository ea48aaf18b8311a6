/*
 * Editor area that shows each open file as a ViewPager2 page, with a horizontal tab strip and a
 * path label for the shown file. setupEditor, which BaseFragment runs once for each new view,
 * fills fileList from the "dataList" argument. It then attaches FileCodePagerAdapter and the tab
 * adapter and jumps to the first file marked as selected. Selecting a page updates the path label,
 * redraws the tabs so the current title is selected, and refreshes the activity's undo and redo
 * buttons. The pager adapter and the tabs share fileList, so closing a tab rebuilds both.
 */
package com.ellelio.ide.component.edit.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.edit.browser.FileCodePagerAdapter
import com.ellelio.ide.R
import com.ellelio.ide.base.BaseFragment
import com.ellelio.ide.component.edit.bean.CommonFileModel
import io.github.rosemoe.editor.widget.CodeEditor

/**
 * The open files: a tab strip (title and close), the path of the shown file, and a page with an
 * editor for each file.
 */
class FileCodeFragment : BaseFragment() {
    val fileList = ArrayList<CommonFileModel>()
    lateinit var fileViewPagerAdapter: FileCodePagerAdapter
    lateinit var commonNavigator: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.edit_fragment_file_code, container, false)

    override fun setupEditor() {
        arguments?.getParcelableArrayList<CommonFileModel>("dataList")?.let { fileList.addAll(it) }
        val viewPager = requireView().findViewById<ViewPager2>(R.id.edit_fragment_file_code_view_pager)
        fileViewPagerAdapter = FileCodePagerAdapter(fileList, this)
        viewPager.adapter = fileViewPagerAdapter
        commonNavigator = requireView().findViewById(R.id.edit_fragment_file_code_indicator)
        commonNavigator.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        commonNavigator.adapter = TabAdapter(viewPager)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                fileList.getOrNull(position)?.let { showFile(it.path) }
                commonNavigator.adapter?.notifyDataSetChanged()
                undoRedoStateChange()
            }
        })
        // A file counts as selected when recentCurrentSelectIndex is not -1, and the first such
        // file wins. For example, values [-1, 0, 2] open page 1, and with no match the pager stays
        // on page 0.
        val selected = fileList.indexOfFirst { it.recentCurrentSelectIndex != -1 }
        if (selected != -1) viewPager.setCurrentItem(selected, false)
    }

    fun showFile(path: String) {
        requireView().findViewById<TextView>(R.id.edit_fragment_file_code_tv_path_tips).text = path
    }

    /** Enables the activity's undo and redo buttons as the shown page's editor allows. */
    fun undoRedoStateChange() {
        val position = requireView().findViewById<ViewPager2>(R.id.edit_fragment_file_code_view_pager).currentItem
        // Looks up the shown page's editor through the adapter's fragments. A missing fragment,
        // view or editor gives null, which disables both buttons.
        val content = fileViewPagerAdapter.fragments[position]?.view
            ?.findViewById<CodeEditor>(R.id.edit_fragment_child_file_code_editor)?.text
        activity?.findViewById<ImageView>(R.id.edit_activity_code_iv_undo)?.isEnabled = content?.canUndo() == true
        activity?.findViewById<ImageView>(R.id.edit_activity_code_iv_redo)?.isEnabled = content?.canRedo() == true
    }

    private inner class TabAdapter(private val viewPager: ViewPager2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = fileList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.edit_layout_file_bar, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val title = holder.itemView.findViewById<TextView>(R.id.edit_layout_file_bar_tv_title)
            title.text = fileList[position].name
            // Only the title of the pager's current page is marked selected. onPageSelected
            // redraws every tab to move that mark.
            title.isSelected = position == viewPager.currentItem
            // The holder's adapterPosition is read at tap time, so a tab still targets the right
            // page after earlier tabs have been closed.
            title.setOnClickListener { viewPager.setCurrentItem(holder.adapterPosition, false) }
            holder.itemView.findViewById<View>(R.id.edit_layout_file_bar_iv_close).setOnClickListener {
                // Closing tab 1 of [A, B, C] leaves [A, C]. The cached page fragments are cleared
                // and the adapter is set again, so the pager rebuilds its pages from the shortened
                // list instead of reusing fragments tied to old positions.
                fileList.removeAt(holder.adapterPosition)
                fileViewPagerAdapter.fragments.clear()
                viewPager.adapter = fileViewPagerAdapter
                notifyDataSetChanged()
            }
        }
    }
}
