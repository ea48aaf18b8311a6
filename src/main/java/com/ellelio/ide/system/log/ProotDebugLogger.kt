package com.ellelio.ide.system.log

import android.content.SharedPreferences
import app.filesystem.ProjectFolder
import java.io.File

/**
 * Writes each command run in the file system to support/proot_debug.txt while the
 * "pref_proot_debug_enabled" preference is on.
 */
class ProotDebugLogger(private val preferences: SharedPreferences, private val ulaFiles: ProjectFolder) {
    fun log(line: String) {
        if (preferences.getBoolean("pref_proot_debug_enabled", false)) {
            ulaFiles.supportDir.mkdirs()
            File(ulaFiles.supportDir, "proot_debug.txt").appendText(line + "\n")
        }
    }
}
