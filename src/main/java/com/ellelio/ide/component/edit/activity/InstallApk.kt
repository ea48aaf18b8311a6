/*
 * Opens the APK file at path with the package-archive viewer and grants read access to its URI.
 * newTask adds the new-task flag, which a start from a non-activity context requires.
 */
package com.ellelio.ide.component.edit.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Hands the APK at path to the package installer.
 */
fun installApk(context: Context, path: String, newTask: Boolean) {
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(Uri.fromFile(File(path)), "application/vnd.android.package-archive")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
