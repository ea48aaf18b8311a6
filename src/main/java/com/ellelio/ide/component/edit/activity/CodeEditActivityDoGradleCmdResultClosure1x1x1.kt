package com.ellelio.ide.component.edit.activity

import app.dialog.BuildInfoDialog

class CodeEditActivityDoGradleCmdResultClosure1x1x1(private val buildInfoDialog: BuildInfoDialog) : Function1<String, Unit> {

    override fun invoke(it: String) {
        this.buildInfoDialog.appendLine(it)
    }
}
