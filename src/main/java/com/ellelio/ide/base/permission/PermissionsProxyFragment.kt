/*
 * Retained fragment that takes runtime permission results for request code 42 and passes each one
 * to the callback registered under that permission's name in pendingRequests. Entries are removed
 * as they are answered, so each registration gets at most one result. A separate callback runs on
 * the next resume when callbackPending is set, and the flag is cleared first so it runs once.
 */
package com.ellelio.ide.base.permission

import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import app.permission.PermissionRequester
import app.permission.PermissionResultData

class PermissionsProxyFragment : Fragment() {

    /**
     * Keyed by permission name; a null value counts the same as no entry when results arrive.
     */
    val pendingRequests: MutableMap<String, ResultCallback?> = HashMap()

    var permissionCallback: PermissionRequester.Callback? = null
    var callbackPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onStart() {
        super.onStart()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // only results of this fragment's own permission request are handled
        if (requestCode != 42) return
        // Rationale flags are gathered for every permission before any callback runs.
        val shouldDisplay = BooleanArray(permissions.size) {
            shouldShowRequestPermissionRationale(permissions[it])
        }
        for (i in permissions.indices) {
            pendingRequests.remove(permissions[i]).also { callback ->
                if (callback == null) {
                    Log.e("PermissionChecker",
                            "PermissionCheck.onRequestPermissionsResult invoked but didn't find the corresponding permission request.")
                    // A permission with no registered callback ends handling here, so later
                    // permissions in the same result get no callback.
                    return
                }
                callback.onResult(PermissionResultData(permissions[i], (grantResults[i] == PackageManager.PERMISSION_GRANTED), shouldDisplay[i]))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (callbackPending) {
            callbackPending = false
            permissionCallback?.onCallback()
        }
    }

    interface ResultCallback {
        fun onResult(result: PermissionResultData)
    }
}
