package app.filesystem

import android.os.StatFs

class StatFsHolder(private val statFs: StatFs) {

}
