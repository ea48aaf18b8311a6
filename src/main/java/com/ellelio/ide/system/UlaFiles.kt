/*
 * Each call builds a new ProjectFolder rooted at the app's native library directory.
 */
package com.ellelio.ide.system

import app.base.AppContextHolder
import app.filesystem.ProjectFolder

object UlaFiles : () -> ProjectFolder {
    override fun invoke() =
        ProjectFolder(AppContextHolder.instance, AppContextHolder.instance.applicationInfo.nativeLibraryDir)
}
