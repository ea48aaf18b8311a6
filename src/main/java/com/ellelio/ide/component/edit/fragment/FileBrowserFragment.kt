/*
 * Shows the project's files as a flat, indented list in a RecyclerView, with a long-press menu to
 * copy, cut, paste, create or delete entries. Each row is a CommonFileModel whose level gives its
 * depth. A folder's expanded children are the rows right after it with a greater level. Copy and
 * cut only record a pending operation in operateBean, and a later paste carries it out on disk.
 * After a change on disk, the affected folder's child rows are removed, it is marked folded, and
 * it is handed to refreshData(false); changes at project root reload the whole tree instead.
 */
package com.ellelio.ide.component.edit.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import com.ellelio.ide.base.BaseFragment
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.edit.adapter.FileBrowserAdapter
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.bean.EditOperateBean
import com.ellelio.ide.component.edit.bean.FileType
import com.ellelio.ide.component.edit.manager.FileLoaderManager
import com.ellelio.ide.component.edit.widgets.AllowChildInterceptTouchEventDrawerLayout
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.system.BusinessSystemManager
import app.util.ToastUtils
import app.kit.base.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import android.view.Gravity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.component.edit.adapter.EditPopupViewAdapter
import com.ellelio.ide.component.edit.bean.EditPopupBean
import app.edit.popup.EditPopupWindow







/**
 * Coroutines started by refreshData run in the scope built by CommonUtils.createScope(), which
 * this class delegates to.
 */
class FileBrowserFragment : BaseFragment(), CoroutineScope by CommonUtils.createScope() {

    /**
     * Set from the "projectBean" argument in setupEditor; setupEditor reads its name at the end,
     * so the argument must be present or that access throws UninitializedPropertyAccessException.
     */
    internal lateinit var projectBean: ProjectBean


    /**
     * Builds the long-press menu for a row and routes the chosen item to PopupItemClickListener.
     */
    inner class LongClickListener : OnItemLongClickListener {
        override fun onItemLongClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ): Boolean {
            val fileModel = adapter.getItem(position) as CommonFileModel
            // context is null when the fragment is detached; then createPopup is null and no menu
            // is shown.
            val createPopup = context?.run {
                val popupBeans = mutableListOf<EditPopupBean>()
                //复制
                popupBeans.add(
                    EditPopupBean(
                        EditPopupBean.TYPE_COPY,
                        getString(R.string.edit_operate_copy)
                    )
                )
                //剪切
                popupBeans.add(
                    EditPopupBean(
                        EditPopupBean.TYPE_CUT,
                        getString(R.string.edit_operate_cut)
                    )
                )
                // Paste is offered only while a copy or cut is pending.
                if (operateBean != null) {
                    //粘贴
                    popupBeans.add(
                        EditPopupBean(
                            EditPopupBean.TYPE_PASTE,
                            getString(R.string.edit_operate_paste)
                        )
                    )
                }
                //新建文件
                popupBeans.add(
                    EditPopupBean(
                        EditPopupBean.TYPE_NEW_FILE,
                        getString(R.string.edit_operate_new_file)
                    )
                )
                //新建目录
                popupBeans.add(
                    EditPopupBean(
                        EditPopupBean.TYPE_NEW_DIR,
                        getString(R.string.edit_operate_new_dir)
                    )
                )
                //删除
                popupBeans.add(
                    EditPopupBean(
                        EditPopupBean.TYPE_DELETE,
                        getString(R.string.edit_operate_delete)
                    )
                )
                val popupWidth = CommonUtils.dp2px(140f)

                // The listener gets the popup, the pressed model and its list position, so a
                // chosen action knows which row it applies to.
                EditPopupWindow(this, popupBeans, view, popupWidth).apply {
                    this.listener = PopupItemClickListener(this, fileModel, position)
                }

            }
            if (createPopup != null) {
                val location = IntArray(2)
                // Places the menu a third of the way across the pressed row, just under its bottom
                // edge on screen.
                createPopup.anchorView.getLocationOnScreen(location)
                createPopup.showAtLocation(
                    createPopup.anchorView,
                    Gravity.NO_GRAVITY,
                    location[0] + createPopup.anchorView.width / 3,
                    location[1] + createPopup.anchorView.height
                )
            }
            // Returning true consumes the long press.
            return true
        }

        inner class PopupItemClickListener(
            private val popup: EditPopupWindow,
            private val model: CommonFileModel,
            private val position: Int
        ) : EditPopupWindow.OnPopupItemClickListener {
            override fun onItemSelected(
                adapter: EditPopupViewAdapter,
                editPopupBean: EditPopupBean,
                position: Int
            ) {
                popup.dismiss()
                try {
                    when (editPopupBean.type) {
                        //复制
                        EditPopupBean.TYPE_COPY -> {
                            // Copy only records the source; nothing touches the disk until paste.
                            operateBean = EditOperateBean(EditPopupBean.TYPE_COPY, model, this@PopupItemClickListener.position)
                        }
                        //剪切
                        EditPopupBean.TYPE_CUT -> {
                            operateBean = EditOperateBean(EditPopupBean.TYPE_CUT, model, this@PopupItemClickListener.position)
                            // Redraws every row after the pending cut is recorded.
                            this@FileBrowserFragment.adapter.notifyDataSetChanged()
                        }
                        //粘贴
                        EditPopupBean.TYPE_PASTE -> {
                            operateBean?.run {
                                // Inside this block, this is the recorded source model and model
                                // is the pasted-onto row; the recorded type decides between copy
                                // and move.
                                with(data as CommonFileModel) {
                                    when (this@run.type) {
                                        EditPopupBean.TYPE_COPY -> {
                                            pasteCopy(this@PopupItemClickListener.position, model, this)
                                        }
                                        EditPopupBean.TYPE_CUT -> {
                                            pasteMove(this@PopupItemClickListener.position, model, this)
                                        }
                                        else -> {
                                        }
                                    }
                                }
                                //重新清空
                                operateBean = null
                            }

                        }
                        //新建文件
                        EditPopupBean.TYPE_NEW_FILE -> {
                            // The action runs later from the dialog's callback, with the name the
                            // user typed.
                            EditNewOperateDialogFragment.newInstance(
                                childFragmentManager,
                                1
                            ).operateListener = (object :
                                EditNewOperateDialogFragment.OperateListener {
                                override fun onOperate(index: Int, name: String) {
                                    createEntry(this@PopupItemClickListener.position, model, false, name)
                                }
                            })
                        }
                        //新建目录
                        EditPopupBean.TYPE_NEW_DIR -> {
                            EditNewOperateDialogFragment.newInstance(
                                childFragmentManager,
                                2
                            ).operateListener = (object :
                                EditNewOperateDialogFragment.OperateListener {
                                override fun onOperate(index: Int, name: String) {
                                    createEntry(this@PopupItemClickListener.position, model, true, name)
                                }
                            })
                        }
                        //删除
                        EditPopupBean.TYPE_DELETE -> {
                            if (model.isDirectory) {
                                val oldFile = model.file
                                // If the recursive delete fails, the method returns without
                                // touching the list.
                                if (!oldFile.deleteRecursively()) return
                                if (model.isUnfold) {
                                    //删除下级目录
                                    val removeList: MutableList<Any> = mutableListOf()
                                    // Collects the expanded descendants, meaning the following
                                    // rows up to the first whose level is not deeper. Example:
                                    // deleting util (level 1) at index 2 in [src0, Main1, util1,
                                    // A2, B2, README0] collects A and B, then stops at README.
                                    for (i in this@PopupItemClickListener.position + 1 until this@FileBrowserFragment.adapter.data.size) {
                                        if (this@FileBrowserFragment.adapter.data[i].level <= model.level) {
                                            break
                                        }
                                        removeList.add(this@FileBrowserFragment.adapter.data[i])
                                    }
                                    this@FileBrowserFragment.adapter.data.removeAll(removeList)
                                    // The folder row itself is removed after its descendants.
                                    this@FileBrowserFragment.adapter.data.remove(model)
                                    this@FileBrowserFragment.adapter.notifyDataSetChanged()
                                } else {
                                    // A folded folder has no child rows, so removing its own row
                                    // is enough.
                                    this@FileBrowserFragment.adapter.remove(model)
                                }
                            } else {
                                if (!model.file.delete()) return
                                this@FileBrowserFragment.adapter.remove(model)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the file work, such as copyRecursively refusing an
                    // existing target, ends up here. Only the message text before the first ": "
                    // is shown, so "x: y" shows "x".
                    e.printStackTrace()
                    e.message?.let {
                        ToastUtils.showFormat(it.substringBefore(": "))
                    }
                }
            }
        }
    }


    /**
     * Holds the flat row list; the position-based walks in this class index directly into
     * adapter.data.
     */
    internal lateinit var adapter: FileBrowserAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
            inflater.inflate(R.layout.android_ide_fragment_file_browser, container, false)

    // 当前文件
    var currentFileModel: CommonFileModel? = null

    /**
     * While true, taps on rows are ignored.
     */
    var busy = false

    /**
     * Pending copy or cut: type, source model and source position. Cleared after a paste.
     */
    var operateBean: EditOperateBean? = null

    override fun setupEditor() {
        arguments?.let {
            it.getParcelable<ProjectBean>("projectBean")?.run {
                projectBean = this
            }
        }

        // Starts empty; the first full load is triggered at the end of setupEditor.
        adapter = FileBrowserAdapter(ArrayList())

        adapter.setOnItemClickListener { quickAdapter, _, position ->
            if (busy) {
                return@setOnItemClickListener
            }
            (quickAdapter.getItem(position) as CommonFileModel?)?.let {
                // Files, and folders without child files, are handled here. An empty folder falls
                // through to the return and does nothing.
                if (!it.isDirectory || !it.isHasChildFiles) {
                    // 可以编辑的文件类型，跳转至编辑界面
                    if (!it.isDirectory) {
                        // Video, music and APK files go to playMedia with their playPath. Every
                        // other file opens in the editor.
                        when (it.fileType) {
                            FileType.VIDEO -> {
                                CommonUtils.playMedia(context, it.playPath, true)
                            }
                            FileType.MUSIC -> {
                                CommonUtils.playMedia(context, it.playPath, true)
                            }
                            FileType.APK -> {
                                CommonUtils.playMedia(context, it.playPath, true)
                            }
                            else -> {
                                (context as CodeEditActivity).openFile(it)
                                // Closes the start-side drawer after a file is opened; this
                                // assumes the host is CodeEditActivity.
                                val drawerLayout = (context as CodeEditActivity).findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.edit_activity_code_drawer_layout)
                                drawerLayout.closeDrawer(GravityCompat.START)
                            }
                        }
                    }
                    return@setOnItemClickListener
                }
                // 有子文件，没有权限时不能展开
                if (TextUtils.isEmpty(it.permission)) {
                    // A folder with children but an empty permission string is not expanded.
                    ToastUtils.showResource(R.string.edit_activity_file_cannot_permissions)
                    return@setOnItemClickListener
                }
                // Records the tapped folder so refreshData(false) toggles that folder.
                currentFileModel = it
                refreshData(false)
            }
        }
        adapter.setOnItemLongClickListener(LongClickListener())

        requireView().findViewById<RecyclerView>(R.id.edit_fragment_file_browser_recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.edit_fragment_file_browser_recycler_view).adapter = adapter
        // Tree root becomes "<ulaFiles root>/project/<project name>/"; for a project named demo,
        // that ends in "/project/demo/".
        FileLoaderManager.instance.rootPath = "${BusinessSystemManager.instance.ulaFiles.rootDir.absolutePath}${File.separator}project/${projectBean.name}/"
        refreshData(true)
    }

    /**
     * @param isProject 是否刷新整个工程文件树，否则只刷新 [currentFileModel]
     */
    fun refreshData(isProject: Boolean) {
        // true launches FileTreeReload for the whole tree. false launches FolderFoldToggle on
        // currentFileModel and does nothing when it is null. Both use the application's exception
        // handler.
        if (isProject) {
            launch(AndroidIDEApplication.exceptionHandler, block = FileTreeReload(this))
        } else {
            // 刷新单个文件
            currentFileModel?.apply {
                launch(AndroidIDEApplication.exceptionHandler, block = FolderFoldToggle(this, this@FileBrowserFragment))
            }
        }
    }

    /**
     * 粘贴复制
     */
    internal fun pasteCopy(position: Int, operateLevel: CommonFileModel, drawBean: CommonFileModel) {
        // Pasting onto a folder copies the source into that folder; pasting onto a file copies it
        // next to that file.
        if (operateLevel.isDirectory) {
            // 文件夹复制
            val sourceFile = drawBean.file
            val targetFile = File(operateLevel.path + "/" + drawBean.name)
            // copyRecursively does not overwrite by default, so an existing target throws and the
            // popup's catch shows the message.
            sourceFile.copyRecursively(targetFile)

            // 如果被粘贴文件为打开状态
            if (operateLevel.isUnfold) {
                // 需要删除子布局
                val removeList = ArrayList<CommonFileModel>()
                // Moves forward from the folder's row, collecting deeper-level rows until a row at
                // the same or a shallower level, or the end of the list.
                var dirP: Int = position
                while (dirP < adapter.data.size) {
                    dirP++
                    if (dirP >= adapter.data.size) {
                        break
                    }
                    if (adapter.data[dirP].level > operateLevel.level) {
                        removeList.add(adapter.data[dirP])
                    } else {
                        break
                    }
                }
                adapter.data.removeAll(removeList)

                // Both branches leave the target folded and pass it to refreshData(false), so its
                // listing is rebuilt with the new entry.
                operateLevel.isUnfold = false
                currentFileModel = operateLevel
                refreshData(false)
            } else {
                // 重新刷新改文件数据
                operateLevel.isUnfold = false
                currentFileModel = operateLevel
                refreshData(false)
            }
            return
        }
        // 文件
        operateLevel.file.parentFile?.run {
            // Copies into the pressed file's own folder, under the source's name.
            val pasteFile = drawBean.file
            pasteFile.copyRecursively(File("$absolutePath/${drawBean.name}"))
            // A containing folder whose name equals the project name counts as project root, and
            // the whole tree reloads.
            if (name == projectBean.name) {
                // 工程级别文件
                refreshData(true)
                return@run
            }
            // 向上查找所在的文件夹
            var dirP: Int = position
            // Walks back to the nearest earlier folder row with a smaller level, or stops at index
            // 0. Example: from A.kt (level 2) at index 3 in [src0, Main1, util1, A2, B2, README0],
            // it stops at util (index 2).
            while (dirP > 0) {
                if (adapter.data[dirP].isDirectory && adapter.data[dirP].level < operateLevel.level) {
                    break
                }
                dirP--
            }
            // 被操作的文件夹
            val openFileModel = adapter.data[dirP]
            // That folder becomes the one refreshData(false) will toggle. Its child rows are
            // stripped next so it appears folded.
            currentFileModel = openFileModel
            openFileModel?.isUnfold = false
            val removeList = ArrayList<CommonFileModel>()
            // Continuing the example, A and B are removed, and the walk stops at README (level 0).
            while (dirP < adapter.data.size) {
                dirP++
                if (dirP >= adapter.data.size) {
                    break
                }
                if (adapter.data[dirP].level > openFileModel.level) {
                    removeList += adapter.data[dirP]
                } else {
                    break
                }
            }
            adapter.data.removeAll(removeList)
            refreshData(false)
        }
    }

    /**
     * 创建文件夹
     *
     * @param position 被创建文件点击的 [index]
     * @param drawBean 需要被创建文件Model
     * @param isDir 是否是文件夹
     * @param createName 生成的文件名
     */
    internal fun createEntry(position: Int, drawBean: CommonFileModel, isDir: Boolean, createName: String) {

        // A folder target creates the entry inside it; a file target creates it beside the file,
        // in its parent.
        if (drawBean.isDirectory) {
            // 文件夹
            if (isDir) {
                // 文件夹
                val file = File(drawBean.path + "/" + createName)
                // mkdir and createNewFile return false when the entry already exists (or cannot be
                // made); the user gets a failure toast and nothing else changes.
                val succ = file.mkdir()
                if (!succ) {
                    ToastUtils.showFormat(getString(R.string.android_ide_tips_new_folder_failed))
                    return
                }
            } else {
                // 文件
                val file = File(drawBean.path + "/" + createName)
                val succ = file.createNewFile()
                if (!succ) {
                    ToastUtils.showFormat(getString(R.string.android_ide_tips_new_file_failed))
                    return
                }
            }
            // 打开的文件夹先移除已展开的子项
            if (drawBean.isUnfold) {
                val removeList = ArrayList<CommonFileModel>()
                var dirP: Int = position
                // Collects the folder's expanded rows: each following row with a deeper level,
                // until a shallower or equal one or the list end.
                while (++dirP < adapter.data.size && adapter.data[dirP].level > drawBean.level) removeList += adapter.data[dirP]
                adapter.data.removeAll(removeList)
            }
            // 强制为未打开状态
            drawBean.isUnfold = false
            // Recounts the folder from disk, since the new entry changes whether it has children
            // and how many; listFiles returning null counts as none.
            val childFiles = File(drawBean.path).listFiles()
            // 有子文件
            drawBean.isHasChildFiles = childFiles?.isNotEmpty() == true
            // 子文件size
            drawBean.currentUnFoldChildSize = childFiles?.size ?: 0
            // The folder is left folded and handed to refreshData(false).
            currentFileModel = drawBean
            refreshData(false)
            ToastUtils.showFormat(getString(R.string.android_ide_tips_add_success))
            return
        }
        // 文件
        val file = drawBean.file
        // run is inline, so the return statements inside it leave createEntry itself.
        file.parentFile?.run {
            if (isDir) {
                // 文件夹
                val file = File("$path/$createName")
                val succ = file.mkdir()
                if (!succ) {
                    ToastUtils.showFormat(getString(R.string.android_ide_tips_new_folder_failed))
                    return
                }
            } else {
                // 文件
                val file = File("$path/$createName")
                val succ = file.createNewFile()
                if (!succ) {
                    ToastUtils.showFormat(getString(R.string.android_ide_tips_new_file_failed))
                    return
                }
            }
            // Same project-root test as in pasteCopy: the parent's name is compared with the
            // project name.
            if (name == projectBean.name) {
                // 工程级别文件
                refreshData(true)
                return@run
            }
            // 向上查找所在的文件夹
            var dirP: Int = position
            while (dirP > 0) {
                // Bounds check before each read; the walk stops at index 0, which becomes the
                // fallback folder.
                if (dirP in 0 until adapter.data.size) {
                    if (adapter.data[dirP].isDirectory && adapter.data[dirP].level < drawBean.level) {
                        break
                    }
                }
                dirP--
            }
            // 被操作的文件夹
            val openFileModel = adapter.data[dirP]
            currentFileModel = openFileModel
            // 重新设置子文件信息
            openFileModel.run {
                // Updates the containing folder's child flags from disk before it is reloaded.
                val filesSize = File(path).listFiles()
                // 有子文件
                isHasChildFiles = filesSize?.isNotEmpty() == true
                // 子文件size
                currentUnFoldChildSize = filesSize?.size ?: 0
            }
            // 父级目录为非打开状态
            openFileModel.isUnfold = false
            // 移除父级目录展开的子项
            val removeList = ArrayList<CommonFileModel>()
            // Removes that folder's deeper rows; the range check keeps the final increment from
            // reading past the end.
            while (dirP < adapter.data.size) {
                dirP++
                if (dirP in 0 until adapter.data.size) {
                    if (adapter.data[dirP].level > openFileModel.level) {
                        removeList += adapter.data[dirP]
                    } else {
                        break
                    }
                }
            }
            adapter.data.removeAll(removeList)
            refreshData(false)
            ToastUtils.showFormat(getString(R.string.android_ide_tips_add_success))
        }
    }

    /**
     * 粘贴剪切（改名）
     */
    internal fun pasteMove(position: Int, operateLevel: CommonFileModel, drawBean: CommonFileModel) {
        // A move is a copy followed by a recursive delete of the source. A folder target receives
        // the source inside it; a file target receives it in that file's parent.
        if (operateLevel.isDirectory) {
            val sourceFile = drawBean.file
            val targetFile = File("${operateLevel.path}/${drawBean.name}")
            // 文件夹移动
            sourceFile.copyRecursively(targetFile)
            // 删除源文件
            sourceFile.deleteRecursively()

            // 移除掉展开之后的子项
            if (sourceFile.isDirectory) {
                if (drawBean.isUnfold) {
                    // 需要删除子布局
                    val removeList = ArrayList<CommonFileModel>()
                    (position until drawBean.currentUnFoldChildSize).forEach {
                        val anyBean = adapter.data[it]
                        removeList.add(anyBean)
                    }
                    adapter.data.removeAll(removeList)
                } else {
                    // 未打开，需要删除item
                    adapter.data.remove(drawBean)
                }
            } else {
                // 文件
                // 未打开，需要删除item
                adapter.data.remove(drawBean)
            }
            // 如果被粘贴文件为打开状态
            if (operateLevel.isUnfold) {
                // 需要删除子布局
                val removeList = ArrayList<CommonFileModel>()
                // Same forward strip of the target folder's child rows as in pasteCopy, before it
                // is folded and handed to refreshData(false).
                var dirP: Int = position
                while (dirP < adapter.data.size) {
                    dirP++
                    if (dirP >= adapter.data.size) {
                        break
                    }
                    if (adapter.data[dirP].level > operateLevel.level) {
                        removeList.add(adapter.data[dirP])
                    } else {
                        break
                    }
                }
                // 清除被粘贴文件夹展开的子文件
                adapter.data.removeAll(removeList)
                operateLevel.isUnfold = false
                currentFileModel = operateLevel
                refreshData(false)
            } else {
                // 重新刷新改文件数据
                operateLevel.isUnfold = false
                currentFileModel = operateLevel
                refreshData(false)
            }
            return
        }
        val sourceFile = drawBean.file
        // The destination is the pressed file's parent folder, under the source's name.
        val targetFile = File("${operateLevel.file.parentFile?.absolutePath}/${drawBean.name}")
        // 文件移动
        sourceFile.copyRecursively(targetFile)
        // 删除源文件
        sourceFile.deleteRecursively()
        // Moving into the project root reloads the whole tree and skips the row bookkeeping below.
        if (operateLevel.file.parentFile?.name == projectBean.name) {
            // 工程级别文件
            refreshData(true)
            return
        }
        // 文件夹可能展开了子元素，应该移除
        if (sourceFile.isDirectory) {
            if (drawBean.isUnfold) {
                // 需要删除子布局
                val removeList = ArrayList<CommonFileModel>()
                (position until drawBean.currentUnFoldChildSize).forEach {
                    val anyBean = adapter.data[it]
                    removeList.add(anyBean)
                }
                adapter.data.removeAll(removeList)
            } else {
                // 未打开，需要删除item
                adapter.data.remove(drawBean)
            }
        } else {
            // 文件
            // 未打开，需要删除item
            adapter.data.remove(drawBean)
        }

        // 向上查找所在的文件夹
        var dirP: Int = position
        // Walks back to the nearest earlier folder row above the pressed file's level, stopping at
        // index 0. That folder is the one reloaded.
        while (dirP > 0) {
            if (adapter.data[dirP].isDirectory && adapter.data[dirP].level < operateLevel.level) {
                break
            }
            dirP--
        }
        // 被操作的文件夹
        val openFileModel = adapter.data[dirP]
        // An expanded folder first loses its child rows. In both branches it ends folded, becomes
        // currentFileModel, and is toggled by refreshData(false).
        if (openFileModel.isUnfold) {
            // 如果被操作的文件夹为展开状态，说明有子元素，需要移除
            val removeList2 = ArrayList<CommonFileModel>()
            while (dirP < adapter.data.size) {
                dirP++
                if (dirP >= adapter.data.size) {
                    break
                }
                if (adapter.data[dirP].level > openFileModel.level) {
                    removeList2 += adapter.data[dirP]
                } else {
                    break
                }
            }
            // 删除原来的展开子元素，然后重新查询
            adapter.data.removeAll(removeList2)
            openFileModel.isUnfold = false
            currentFileModel = openFileModel
            refreshData(false)
        } else {
            // 重新刷新被操作文件夹里面的数据
            openFileModel.isUnfold = false
            currentFileModel = openFileModel
            refreshData(false)
        }
    }
}
