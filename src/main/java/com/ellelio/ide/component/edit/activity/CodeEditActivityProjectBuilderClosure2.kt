package com.ellelio.ide.component.edit.activity

import app.filesystem.BuildRunner
import com.ellelio.ide.system.BusinessSystemManager

object CodeEditActivityProjectBuilderClosure2 : () -> BuildRunner {
    override fun invoke(): BuildRunner {
        return BuildRunner(
            BusinessSystemManager.instance.busyboxExecutor,
            BusinessSystemManager.instance.ulaFiles
        )
    }
}
