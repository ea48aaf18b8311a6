/*
 * Supplies a StatFsHolder over a fresh StatFs for the app's files directory on each call.
 */
package com.ellelio.ide.system

import android.os.StatFs
import app.base.AppContextHolder
import app.filesystem.StatFsHolder

object StorageCalculator : () -> StatFsHolder {
    override fun invoke() = StatFs(AppContextHolder.instance.filesDir.path).let { StatFsHolder(it) }
}
