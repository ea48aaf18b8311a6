package com.ellelio.ide.base.saf.files.util

import com.ellelio.ide.base.saf.files.FileX
import java.io.File
import java.io.IOException

/**
 * Copies the document tree to target through the content resolver; false when any part fails.
 */
fun FileX.copyRecursively(target: File): Boolean = try {
    if (isDirectory) {
        target.mkdirs() && (listFiles() ?: emptyArray()).all { (it as FileX).copyRecursively(File(target, it.name)) }
    } else {
        context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
        true
    }
} catch (e: IOException) {
    e.printStackTrace()
    false
}
