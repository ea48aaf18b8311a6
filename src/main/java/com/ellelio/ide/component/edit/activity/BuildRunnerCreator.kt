/*
 * Factory that builds a new BuildRunner on each call from the business system manager's busybox
 * executor and folders.
 */
package com.ellelio.ide.component.edit.activity

import app.filesystem.BuildRunner
import com.ellelio.ide.system.BusinessSystemManager

object BuildRunnerCreator : () -> BuildRunner {
    override fun invoke(): BuildRunner {
        return BuildRunner(
            BusinessSystemManager.instance.busyboxExecutor,
            BusinessSystemManager.instance.ulaFiles
        )
    }
}
