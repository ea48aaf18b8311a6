/*
 * Reports a StatFs's available space in whole MiB, rounded down.
 */
package app.filesystem

import android.os.StatFs

class StatFsHolder(private val statFs: StatFs) {

    fun getFreespaceInMb(): Long = statFs.availableBytes / (1024 * 1024)
}
