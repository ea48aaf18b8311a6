/*
 * Callback that appends each line of text it receives to a build info dialog.
 */
package com.ellelio.ide.component.edit.activity

import app.dialog.BuildInfoDialog

class BuildLogAppender(private val buildInfoDialog: BuildInfoDialog) : Function1<String, Unit> {

    override fun invoke(it: String) {
        this.buildInfoDialog.appendLine(it)
    }
}
