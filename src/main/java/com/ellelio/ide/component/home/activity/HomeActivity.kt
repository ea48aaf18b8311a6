package com.ellelio.ide.component.home.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.util.ToastUtils
import app.util.misc.DefaultArgsHolder
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import com.ellelio.ide.base.saf.files.FileX
import com.ellelio.ide.base.saf.files.util.copyRecursively
import com.ellelio.ide.component.base.dialog.CommonDialog
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.system.BusinessSystemManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

class HomeActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    private class OpenProjectClickListener(
        private val activity: HomeActivity,
        private val dialog: CommonDialog,
        private val projectFile: FileX
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Dismiss first so the dialog is gone before any toast, the loading view or the editor
            // appears.
            dialog.dismiss()

            activity.launch(
                AndroidIDEApplication.exceptionHandler
            ) {
                // check settings.gradle if exists
                val files = projectFile.listFiles()
                // A folder counts as a project only when settings.gradle sits directly in it. A
                // null listing is treated the same as its absence.
                var hasSettingsGradle = false
                if (files != null) {
                    for (file in files) {
                        if (file.name == "settings.gradle") {
                            hasSettingsGradle = true
                            break
                        }
                    }
                }

                if (!hasSettingsGradle) {
                    ToastUtils.showFormat(activity.getString(R.string.code_edit_activity_open_project_error))
                    return@launch
                }

                val systemPath = ProjectBean.getVirtualSystemPath(projectFile.absolutePath)
                val projectBean = BusinessDatabaseManager.instance.findProject(projectFile.name, systemPath)
                    ?: let {
                        // check project if duplicate in local ulaFiles folder
                        val localFiles = BusinessSystemManager.instance.ulaFiles.localProjectsDir.listFiles()
                        // Only the folder name is compared, so another project with the same name
                        // blocks the open, whatever its contents.
                        localFiles?.forEach { file ->
                            if (file.name == projectFile.name) {
                                ToastUtils.show(
                                    String.format(activity.getString(R.string.home_project_duplicate)),
                                    Toast.LENGTH_LONG
                                )
                                // This returns from the whole coroutine, so no event is posted and
                                // the editor is not opened.
                                return@launch
                            }
                        }

                        // copy project to local ulaFiles folder
                        val localProjectFile = File(BusinessSystemManager.instance.ulaFiles.localProjectsDir, projectFile.name)
                        activity.findViewById<LinearLayout>(R.id.home_activity_ll_opening_loading).visibility = View.VISIBLE
                        // The copy runs on the IO dispatcher. The loading view is toggled on the
                        // main thread around it.
                        val copySuccess = withContext(Dispatchers.IO) {
                            projectFile.copyRecursively(localProjectFile)
                        }
                        activity.findViewById<LinearLayout>(R.id.home_activity_ll_opening_loading).visibility = View.GONE
                        if (!copySuccess) {
                            // Removing the partial copy stops a retry from being rejected by the
                            // duplicate-name check above.
                            localProjectFile.deleteRecursively()
                            ToastUtils.showFormat("open project error for copy")
                            return@launch
                        }

                        // insert project to database
                        val bean = ProjectBean()
                        bean.name = projectFile.name
                        bean.path = BusinessSystemManager.instance.ulaFiles.projectsRootDir.absolutePath +
                                File.separator + projectFile.name
                        bean.createTime = System.currentTimeMillis()
                        bean.modifyTime = System.currentTimeMillis()
                        BusinessDatabaseManager.instance.insertProject(bean)
                        bean
                    }
                // This is posted for both an existing record and a newly inserted one, just before
                // the editor opens.
                EventBus.getDefault()
                    .post(
                        DefaultArgsHolder(
                            10001,
                            null
                        )
                    )
                // projectBean is either the stored record or the bean just inserted, never null.
                CodeEditActivity.launch(activity, projectBean)
            }
        }
    }


}
