/*
 * Wraps a PermissionDialog.DialogListener so the dialog is dismissed before the wrapped listener
 * receives each confirm or cancel callback.
 */
package app.dialog.callback

import app.dialog.PermissionDialog

class DialogClickListener(@JvmField val dialog: PermissionDialog,
                          @JvmField val listener: PermissionDialog.DialogListener) : PermissionDialog.DialogListener {
    override fun onConfirm() {
        dialog.dismiss()
        listener.onConfirm()
    }

    override fun onCancel() {
        dialog.dismiss()
        listener.onCancel()
    }

}
