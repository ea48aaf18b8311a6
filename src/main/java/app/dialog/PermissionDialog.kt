/*
 * Explains missing permissions in a modal dialog that cannot be cancelled, with a single action
 * button, and reports the click to a DialogListener. The content gets one line for each
 * WRITE_EXTERNAL_STORAGE entry in the list. Other permissions add nothing, so an empty or
 * unmatched list leaves the text blank. showRequest picks both the button label and which listener
 * method a click fires. The dialog never dismisses itself, so closing it is up to the listener.
 */
package app.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.permission.PermissionRequestData
import app.util.ScreenUtils
import com.ellelio.ide.R

class PermissionDialog(
    context: Context,
    permissionRequestDataList: List<PermissionRequestData>,
    showRequest: Boolean
) : Dialog(context) {

    var listener: DialogListener? = null

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(View.inflate(context, R.layout.base_permission_dialog, null))
        val builder = StringBuilder()
        for (data in permissionRequestDataList) {
            when (data.permission) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    builder.append(string(R.string.permission_storage))
                    builder.append("\n")
                }
            }
        }
        findViewById<TextView>(R.id.base_permission_dialog_tv_content).text = builder
        // True: the label says go to settings and a click calls onConfirm. False: the label says
        // request and a click calls onCancel.
        if (showRequest) {
            findViewById<TextView>(R.id.base_permission_dialog_tv_go_to_request).text =
                string(R.string.permission_go_settings)
            findViewById<TextView>(R.id.base_permission_dialog_tv_go_to_request).setOnClickListener(
                ClickListener(
                    0,
                    this
                )
            )
        } else {
            findViewById<TextView>(R.id.base_permission_dialog_tv_go_to_request).text =
                string(R.string.permission_request)
            findViewById<TextView>(R.id.base_permission_dialog_tv_go_to_request).setOnClickListener(
                ClickListener(
                    1,
                    this
                )
            )
        }
    }

    /**
     * Shorthand for context.getString, used for every label set in init.
     */
    fun string(resId: Int): String {
        return context.getString(resId)
    }

    override fun show() {
        super.show()
        val window: Window = window!!
        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // Uses the same 303/375 width ratio as BuildInfoDialog; a 750 px screen gives 606 px.
        params.width = (ScreenUtils.getScreenWidth(context) * 303 / 375).toInt()
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = params
    }

    class ClickListener(private val action: Int, private val dialog: PermissionDialog) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                0 -> {
                    // With no listener set, a click does nothing and the dialog stays open.
                    dialog.listener?.onConfirm()
                }
                1 -> {
                    dialog.listener?.onCancel()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    interface DialogListener {
        fun onConfirm()
        fun onCancel()
    }
}
