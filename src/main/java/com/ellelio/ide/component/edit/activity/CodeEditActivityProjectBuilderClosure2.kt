package com.ellelio.ide.component.edit.activity

import app.ide.core.system.builder.BuildRunner
import com.ellelio.ide.system.BusinessSystemManager

object CodeEditActivityProjectBuilderClosure2 : () -> BuildRunner {
    override fun invoke(): BuildRunner {
        return BuildRunner(
            BusinessSystemManager.instance.busyboxExecutor,
            BusinessSystemManager.instance.projectFolder
        )
    }
}
