package com.ellelio.ide.component.edit.activity

import app.util.ToastUtils
import app.ide.core.component.dialog.build.BuildInfoDialog
import app.ide.core.system.result.BuildError
import app.ide.core.system.result.BuildFailure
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
        val buildResult = withContext(Dispatchers.IO) {
            activity.projectBuilder.doGradleCmd(
                projectBean,
                BusinessSystemManager.instance.filesystem.id,
                gradleCmd,
                CodeEditActivityDoGradleCmdResultClosure1x1x1(this)
            )
        }
        when (buildResult) {
            is BuildError -> {
                buildInfoDialog.onBuildFinished(true)
                ToastUtils.show(activity.getString(R.string.code_edit_activity_build_error))
            }
            is BuildFailure -> {
                buildInfoDialog.onBuildFinished(false)
                ToastUtils.show(activity.getString(R.string.code_edit_activity_build_failure))
            }
            else -> {
                buildInfoDialog.onBuildFinished(false)
                ToastUtils.show(activity.getString(R.string.code_edit_activity_build_failure))
            }
        }
    }
}
