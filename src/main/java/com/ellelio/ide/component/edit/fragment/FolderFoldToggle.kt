/*
 * Flips a folder row's fold flag and edits the browser's flat list to match. Collapsing finds the
 * row whose path equals the fragment's currentFileModel and removes the rows after it whose paths
 * lie under that path. Expanding finds the same row, loads model.path's entries on the IO
 * dispatcher, and inserts them right after it. The row search runs on the IO dispatcher, and the
 * list edits and redraw run after withContext returns.
 */
package com.ellelio.ide.component.edit.fragment

import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.manager.FileLoaderManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 展开或者收起
 */
class FolderFoldToggle(
    private val model: CommonFileModel,
    private val fragment: FileBrowserFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.isUnfold = !model.isUnfold
        fragment.busy = true
        if (!model.isUnfold) {
            var startIndex = -1
            var endIndex = -1
            //收起
            withContext(Dispatchers.IO) {
                // For example, with paths [/p/a, /p/a/x, /p/a/y, /p/b] and current /p/a, start is
                // 0 and end is 3, so rows 1 and 2 are removed. The trailing "/" keeps /p/ab from
                // counting as inside /p/a.
                for (i in fragment.adapter.data.indices) {
                    if (fragment.adapter.data[i].path == fragment.currentFileModel?.path) {
                        startIndex = i
                    }
                    if (startIndex != -1 && i > startIndex) {
                        if (!fragment.adapter.data[i].path.startsWith(
                                (fragment.currentFileModel?.path ?: "") + "/"
                            )
                        ) {
                            endIndex = i
                            break
                        }
                    }
                }

            }
            if (startIndex != -1) {
                try {
                    val data = fragment.adapter.data
                    if (endIndex != -1) {
                        data.subList(startIndex + 1, endIndex).clear()
                    } else {
                        // When no later row lies outside the folder, every row after the folder's
                        // row is removed.
                        data.subList(startIndex + 1, data.size).clear()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fragment.adapter.notifyDataSetChanged()
                fragment.busy = false
            }
        } else {
            //展开
            var index = -1
            val list = withContext(Dispatchers.IO) {
                for (i in fragment.adapter.data.indices) {
                    if (fragment.adapter.data[i].path == fragment.currentFileModel?.path) {
                        index = i
                        break
                    }
                }
                return@withContext FileLoaderManager.instance.loadFiles(model.path)
            }
            if (index != -1) {
                fragment.adapter.data.addAll(index + 1, list)
                fragment.adapter.notifyDataSetChanged()
                fragment.busy = false
            }
        }

    }
}
