package app.permission

import android.content.Intent
import android.os.Build
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ellelio.ide.base.permission.PermissionsProxyFragment

class PermissionRequester(activity: FragmentActivity){

    interface FragmentProvider<V>{
        fun get(): V
    }

    interface RequestListener {
        /**
         * All the requested permissions are granted
         */
        fun onAllGranted(resultDataList: List<PermissionResultData>)

        fun onRequestStarted()
        /**
         * At least one of the requested permissions is blocked
         * permissionResultData is the first encountered permission being blocked
         */
        fun onPermissionBlocked(permissionResultData: PermissionResultData)

        /**
         * At least one of the requested permissions is rejected
         * permissionResultData is the first encountered permission being rejected
         */
        fun onPermissionRejected(permissionResultData: PermissionResultData)

    }

    lateinit var mPermissionsCheckFragment: PermissionRequester.FragmentProvider<PermissionsProxyFragment>

    init {
        mPermissionsCheckFragment = PermissionFragmentHolder(
            this,
            activity.supportFragmentManager
        )
    }

    /**
     * Utility function to request permissions on behalf of the activity
     * permissionRequestDataList list of permissions we would like to request
     * onRequestStarted gets called at the beginning of the function,
     * while the blocked or rejected callback can be triggered during processing
     * finally, onAllGranted is only to be triggered when all permissions are granted
     */
    fun requestPermissions(
        permissionRequestDataList: List<PermissionRequestData>,
        listener: RequestListener
    ) {
        // Counts permissions granted through the proxy fragment callbacks, added to
        // allReadyGrantedNum to decide when every request is satisfied.
        var grantedNum = 0
        var allReadyGrantedNum = 0
        // Set once a blocked, rejected or all-granted outcome is reported, so later results for
        // the same request are ignored.
        var allFinished = false
        val requestPermissionNames = mutableListOf<String>()
        val resultDataMap = HashMap<String, PermissionResultData>()
        listener.onRequestStarted()
        // Each permission is checked in list order, and a device-policy block stops the loop
        // before any remaining permissions are examined.
        loop@ for (it in permissionRequestDataList) {
            val fragment = mPermissionsCheckFragment.get()
            val key = it.permission
            // Below API 23 permissions are granted at install time, so every entry counts as
            // already granted.
            val prevGranted = if (Build.VERSION.SDK_INT >= 23) {
                val activity = fragment.activity?: throw IllegalStateException("This fragment must be attached to an activity.")
                activity.checkSelfPermission(it.permission) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
            if(prevGranted){
                allReadyGrantedNum += 1
                val resultData = PermissionResultData(key, true, false)
                resultDataMap[key] = resultData
            }else{
                //  blocked by device policy
                val blocked = if(Build.VERSION.SDK_INT >= 23) {
                    val activity = fragment.activity?: throw IllegalStateException("This fragment must be attached to an activity.")
                    activity.packageManager.isPermissionRevokedByPolicy(
                        it.permission,
                        fragment.activity!!.packageName
                    )
                }else{
                    false
                }
                if(blocked){
                    val resultData = PermissionResultData(
                        it.permission,
                        granted = false,
                        revoked = true
                    )
                    resultDataMap[it.permission] = resultData
                    listener.onPermissionBlocked(resultData)
                    // Results of entries before this one, still requested below, are ignored.
                    allFinished = true
                    break@loop
                }else{
                    // A key already holding a callback is not requested again, so it never counts
                    // toward grantedNum for this call and onAllGranted may not fire.
                    if(fragment.pendingRequests[key] == null){
                        requestPermissionNames.add(it.permission)
                        fragment.pendingRequests[key] = object: PermissionsProxyFragment.ResultCallback{
                            override fun onResult(permissionResultData: PermissionResultData) {
                                if (allFinished){
                                    return
                                }
                                if(permissionResultData.granted){
                                    grantedNum += 1
                                }else if(permissionResultData.revoked){
                                    allFinished = true
                                    listener.onPermissionBlocked(permissionResultData)
                                }else{
                                    allFinished = true
                                    listener.onPermissionRejected(permissionResultData)
                                }
                                resultDataMap[key] = permissionResultData
                                // Fires only when every list entry is granted, e.g. two already
                                // granted plus one granted now equals a list of three; duplicate
                                // entries can keep the sum below the size.
                                if(grantedNum + allReadyGrantedNum == permissionRequestDataList.size){
                                    allFinished = true
                                    listener.onAllGranted(resultDataMap.values.toList())
                                }
                            }

                        }
                    }
                }

            }
        }

        // Requests go out in one batch after the loop, so all callbacks are registered before any
        // result can arrive.
        if(requestPermissionNames.isNotEmpty()){
            val fragment = mPermissionsCheckFragment.get()
            // the joined names are not used
            TextUtils.join(", ", requestPermissionNames)
            fragment.requestPermissions(requestPermissionNames.toTypedArray(), 42)
        }else{
            // With nothing to request, onAllGranted fires here only if every entry was already
            // granted; an empty list reports it at once with no results.
            if(allReadyGrantedNum == permissionRequestDataList.size){
                listener.onAllGranted(resultDataMap.values.toList())
            }
        }

    }

    /**
     * Opens the screen of intent through the proxy fragment; callback runs when it returns.
     */
    fun request(intent: Intent, callback: Callback) {
        val fragment = mPermissionsCheckFragment.get()
        fragment.permissionCallback = callback
        fragment.callbackPending = true
        fragment.startActivity(intent)
    }

    interface Callback{
        fun onCallback()
    }

}
