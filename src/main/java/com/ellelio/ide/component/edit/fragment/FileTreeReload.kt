/*
 * Reloads the browser's file list for the fragment's project. It marks the fragment busy and loads
 * the files on the IO dispatcher, then replaces the adapter's data and redraws it on the calling
 * context. Any load failure is printed and treated as an empty list, so busy is still cleared and
 * the list ends up empty.
 */
package com.ellelio.ide.component.edit.fragment

import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.manager.FileLoaderManager
import com.ellelio.ide.component.home.bean.ProjectBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重新加载项目文件列表
 */
class FileTreeReload(
    private val fragment: FileBrowserFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.busy = true
        val list = withContext(Dispatchers.IO) {
            try {
                FileLoaderManager.instance.loadFiles(ProjectBean.getRealPath(fragment.projectBean))
            } catch (e: Throwable) {
                e.printStackTrace()
                mutableListOf<CommonFileModel>()
            }
        }
        fragment.adapter.data.clear()
        fragment.adapter.data.addAll(list)
        fragment.adapter.notifyDataSetChanged()
        fragment.busy = false
    }
}
