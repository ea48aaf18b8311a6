package com.ellelio.ide.component.edit.fragment

import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.component.edit.adapter.EditPopupViewAdapter
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.bean.EditOperateBean
import com.ellelio.ide.component.edit.bean.EditPopupBean
import com.ellelio.ide.component.home.bean.ProjectBean
import app.util.ToastUtils
import ide.core.app.component.edit.popup.EditPopupWindow
import ide.support.ui.dimension.dpToPx

class FileBrowserFragment : AppBaseFragment() {

    internal lateinit var projectBean: ProjectBean
    internal var currentFileModel: CommonFileModel? = null
    internal var busy = false
    internal var operateBean: EditOperateBean? = null


    inner class LongClickListener : OnItemLongClickListener {
        override fun onItemLongClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ): Boolean {
            val fileModel = adapter.getItem(position) as CommonFileModel
            val createPopup = context?.run {
                val popupBeans = mutableListOf<EditPopupBean>()
                //复制
                popupBeans.add(
                    EditPopupBean(
                        51001,
                        getString(R.string.edit_operate_copy)
                    )
                )
                //剪切
                popupBeans.add(
                    EditPopupBean(
                        51002,
                        getString(R.string.edit_operate_cut)
                    )
                )
                if (operateBean != null) {
                    //粘贴
                    popupBeans.add(
                        EditPopupBean(
                            51003,
                            getString(R.string.edit_operate_paste)
                        )
                    )
                }
                //新建文件
                popupBeans.add(
                    EditPopupBean(
                        51004,
                        getString(R.string.edit_operate_new_file)
                    )
                )
                //新建目录
                popupBeans.add(
                    EditPopupBean(
                        51005,
                        getString(R.string.edit_operate_new_dir)
                    )
                )
                //删除
                popupBeans.add(
                    EditPopupBean(
                        51006,
                        getString(R.string.edit_operate_delete)
                    )
                )
                val popupWidth = 140f.dpToPx

                EditPopupWindow(this, popupBeans, view, popupWidth).apply {
                    this.listener = PopupItemClickListener(this, fileModel, position)
                }

            }
            if (createPopup != null) {
                val location = IntArray(2)
                createPopup.anchorView.getLocationOnScreen(location)
                createPopup.showAtLocation(
                    createPopup.anchorView,
                    Gravity.NO_GRAVITY,
                    location[0] + createPopup.anchorView.width / 3,
                    location[1] + createPopup.anchorView.height
                )
            }
            return true
        }

        inner class PopupItemClickListener(
            private val popup: EditPopupWindow,
            private val model: CommonFileModel,
            private val position: Int
        ) : EditPopupWindow.OnPopupItemClickListener {
            override fun onPopupItemClick(
                adapter: EditPopupViewAdapter,
                editPopupBean: EditPopupBean,
                position: Int
            ) {
                popup.dismiss()
                try {
                    when (editPopupBean.type) {
                        //复制
                        51001 -> {
                            operateBean = EditOperateBean(51001, model, this@PopupItemClickListener.position)
                        }
                        //剪切
                        51002 -> {
                            operateBean = EditOperateBean(51002, model, this@PopupItemClickListener.position)
                            this@FileBrowserFragment.adapter.notifyDataSetChanged()
                        }
                        //粘贴
                        51003 -> {
                            operateBean?.run {
                                with(data as CommonFileModel) {
                                    when (this@run.type) {
                                        51001 -> {
                                            pasteCopy(this@PopupItemClickListener.position, model, this)
                                        }
                                        51002 -> {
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
                        51004 -> {
                            EditNewOperateDialogFragment.newInstance(
                                childFragmentManager,
                                1
                            ).setOperateListener(object :
                                EditNewOperateDialogFragment.OperateListener {
                                override fun onOperate(index: Int, name: String) {
                                    createEntry(this@PopupItemClickListener.position, model, false, name)
                                }
                            })
                        }
                        //新建目录
                        51005 -> {
                            EditNewOperateDialogFragment.newInstance(
                                childFragmentManager,
                                2
                            ).setOperateListener(object :
                                EditNewOperateDialogFragment.OperateListener {
                                override fun onOperate(index: Int, name: String) {
                                    createEntry(this@PopupItemClickListener.position, model, true, name)
                                }
                            })
                        }
                        //删除
                        51006 -> {
                            if (model.isDirectory) {
                                val oldFile = model.file
                                oldFile.deleteRecursively()
                                if (model.isUnfold) {
                                    //删除下级目录
                                    val removeList: MutableList<Any> = mutableListOf()
                                    for (i in this@PopupItemClickListener.position + 1 until this@FileBrowserFragment.adapter.data.size) {
                                        if ((this@FileBrowserFragment.adapter.data[i] as CommonFileModel).level == model.level) {
                                            break
                                        }
                                        removeList.add(this@FileBrowserFragment.adapter.data[i])
                                    }
                                    this@FileBrowserFragment.adapter.data.removeAll(removeList)
                                    this@FileBrowserFragment.adapter.data.remove(model)
                                    this@FileBrowserFragment.adapter.notifyDataSetChanged()
                                } else {
                                    this@FileBrowserFragment.adapter.remove(model)
                                }
                            } else {
                                model.file.delete()
                                this@FileBrowserFragment.adapter.remove(model)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message?.let {
                        ToastUtils.showFormat(it.substringBefore(": "))
                    }
                }
            }
        }
    }

}
