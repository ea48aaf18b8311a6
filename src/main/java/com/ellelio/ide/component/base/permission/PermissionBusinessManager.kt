/*
 * Wraps a caller's permission request listener so that each result is forwarded first, and blocked
 * or rejected results then open a permission dialog. From the blocked dialog, the cancel action
 * repeats the request with the same wrapper. From the rejected dialog, the confirm action opens
 * this app's system settings page, and a new wrapper is built to request again once control comes
 * back. A lazily created singleton gives access, and loading the companion also loads a native
 * library that provides log.
 */
package com.ellelio.ide.component.base.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.base.AppContextHolder
import app.permission.PermissionRequestData
import app.permission.PermissionRequester
import app.permission.PermissionRequester.Callback
import app.permission.PermissionRequester.RequestListener
import app.permission.PermissionResultData
import app.dialog.callback.DialogClickListener
import app.dialog.PermissionDialog
import app.dialog.PermissionDialog.DialogListener
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

class PermissionBusinessManager {
    companion object {
        /**
         * The SYNCHRONIZED mode makes concurrent first accesses from several threads receive one
         * shared instance.
         */
        val instance: PermissionBusinessManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PermissionBusinessManager()
        }

        init {
            // This runs when the companion is first initialized. If the library is missing,
            // UnsatisfiedLinkError is thrown there.
            System.loadLibrary("native-lib")
        }
    }

    fun createListener(
        context: Context?,
        requester: PermissionRequester,
        listener: RequestListener,
        permissions: List<PermissionRequestData>
    ): RequestListener {
        // the created listener keeps a reference to itself so a retry can reuse it
        val ref = Ref.ObjectRef<RequestListener?>()

        // The listener gets the holder rather than itself, because it cannot be passed to its own
        // constructor. Its element is filled in right afterwards.
        ref.element = PermissionResultListener(this, listener, context, permissions, ref, requester)

        // The cast never fails because element was assigned just above.
        return ref.element as RequestListener
    }

    class PermissionResultListener(
        private val manager: PermissionBusinessManager,
        private val listener: RequestListener,
        private val context: Context?,
        private val permissions: List<PermissionRequestData>,
        private val ref: Ref.ObjectRef<RequestListener?>,
        private val requester: PermissionRequester
    ) : RequestListener {
        override fun onAllGranted(list: List<PermissionResultData>) {
            listener.onAllGranted(list)
        }

        override fun onRequestStarted() {
            listener.onRequestStarted()
        }

        override fun onPermissionBlocked(permissionResultData: PermissionResultData) {
            listener.onPermissionBlocked(permissionResultData)

            // With a null context the result is only forwarded, and no dialog appears.
            context?.let {
                // Blocked results show the dialog with false and a retry action. Rejected results
                // show it with true and a settings action.
                PermissionDialog(it, permissions, false)
                    .apply {
                        listener =
                            DialogClickListener(this, RetryCallback(this@PermissionResultListener))
                    }
                    .show()

            }
        }

        override fun onPermissionRejected(permissionResultData: PermissionResultData) {
            listener.onPermissionRejected(permissionResultData)

            context?.let {
                PermissionDialog(it, permissions, true)
                    .apply {
                        listener =
                            DialogClickListener(
                                this,
                                OpenSettingsCallback(this@PermissionResultListener)
                            )
                    }
                    .show()
            }
        }

        class RetryCallback(
            private val resultListener: PermissionResultListener
        ) : DialogListener {
            override fun onCancel() {
                // The same wrapper is reused through the holder, so another block or rejection
                // opens the dialog again. If element is null, nothing is requested.
                resultListener.ref.element?.let {
                    resultListener.requester.requestPermissions(
                        resultListener.permissions,
                        it
                    )
                }
            }

            override fun onConfirm() {
            }

        }

        class OpenSettingsCallback(
            private val resultListener: PermissionResultListener
        ) : DialogListener {
            override fun onConfirm() {
                // This action string, with a package: URI naming this app, opens the system
                // details page for this app.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.parse("package:" + AppContextHolder.instance.packageName)
                // NEW_TASK lets the settings page start from a context that is not an activity,
                // since the package name comes from the application context holder.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The requester launches the intent and calls back when it returns.
                resultListener.requester.request(intent, RequestResultCallback(this))
            }

            override fun onCancel() {

            }

            class RequestResultCallback(
                private val openSettings: OpenSettingsCallback
            ) : Callback {
                override fun onCallback() {
                    openSettings.resultListener.apply {
                        // After settings, the same permissions are requested through a fresh
                        // wrapper that has its own holder. This can repeat for as long as results
                        // keep coming back rejected or blocked.
                        requester.requestPermissions(
                            permissions,
                            manager.createListener(context, requester, listener, permissions)
                        )
                    }
                }
            }
        }
    }

    /**
     * Implemented in native-lib, which the companion loads.
     */
    external fun log(context: Context)
}
