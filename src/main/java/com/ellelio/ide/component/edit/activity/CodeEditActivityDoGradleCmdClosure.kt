/*
 * Runs a Gradle command for a project inside a coroutine and reports the outcome in a build dialog
 * and a toast. The blocking Gradle call runs on the IO dispatcher while its log streams into the
 * dialog through a BuildLogAppender. The result is then matched back on the caller's context to
 * finish the dialog. The scope passed to invoke is not used.
 */
package com.ellelio.ide.component.edit.activity

import app.util.ToastUtils
import app.dialog.BuildInfoDialog
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.build.BuildFailure
import com.ellelio.ide.R
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.system.BusinessSystemManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CodeEditActivityDoGradleCmdClosure(
    private val activity: CodeEditActivity,
    private val projectBean: ProjectBean,
    private val gradleCmd: String,
    private val buildInfoDialog: BuildInfoDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext returns to the caller's dispatcher when done, so the dialog and toast calls
        // below run there and not on IO.
        val buildResult = withContext(Dispatchers.IO) {
            activity.projectBuilder.doGradleCmd(
                projectBean,
                BusinessSystemManager.instance.filesystem.id,
                gradleCmd,
                BuildLogAppender(buildInfoDialog)
            )
        }
        when (buildResult) {
            is BuildSuccess -> {
                buildInfoDialog.setFinished(true)
                ToastUtils.show(activity.getString(R.string.code_edit_activity_build_error))
            }
            is BuildFailure -> {
                buildInfoDialog.setFinished(false)
                ToastUtils.show(activity.getString(R.string.code_edit_activity_build_failure))
            }
            else -> {
                buildInfoDialog.setFinished(false)
                ToastUtils.show(activity.getString(R.string.code_edit_activity_build_failure))
            }
        }
    }
}
