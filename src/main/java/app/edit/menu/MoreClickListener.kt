/*
 * Shows a popup menu of three Gradle commands below the more button. Picking one dismisses the
 * popup, opens a BuildInfoDialog and runs the matching command through
 * CodeEditActivity.doGradleCmd. The dialog's retry callback clears its content and runs the same
 * command again, while onFinish does nothing.
 */
package app.edit.menu

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.dialog.BuildInfoDialog
import app.edit.popup.EditPopupWindow
import com.ellelio.ide.R
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.edit.adapter.EditPopupViewAdapter
import com.ellelio.ide.component.edit.bean.EditPopupBean
import app.kit.base.util.CommonUtils

class MoreClickListener(@JvmField val activity: CodeEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The when block in the selection handler maps each bean's type back to a command, so the
        // type set here decides what runs.
        val popItems: MutableList<EditPopupBean> = ArrayList()
        popItems.add(EditPopupBean(EditPopupBean.TYPE_GRADLE_ASSEMBLE_DEBUG, "gradle assembleDebug"))
        popItems.add(EditPopupBean(EditPopupBean.TYPE_GRADLE_ASSEMBLE_RELEASE, "gradle assembleRelease"))
        popItems.add(EditPopupBean(EditPopupBean.TYPE_GRADLE_CLEAN, "gradle clean"))
        val editPopupWindow = EditPopupWindow(activity, popItems,
                activity.findViewById(R.id.edit_activity_code_iv_more),
                ViewGroup.LayoutParams.WRAP_CONTENT)
        editPopupWindow.listener = object : EditPopupWindow.OnPopupItemClickListener {
            override fun onItemSelected(adapter: EditPopupViewAdapter, editPopupBean: EditPopupBean, position: Int) {
                editPopupWindow.dismiss()
                // Stays empty for any type other than the three listed, and the early return then
                // skips the dialog.
                var command = ""
                when (editPopupBean.type) {
                    EditPopupBean.TYPE_GRADLE_ASSEMBLE_DEBUG -> command = "gradle assembleDebug"
                    EditPopupBean.TYPE_GRADLE_ASSEMBLE_RELEASE -> command = "gradle assembleRelease"
                    EditPopupBean.TYPE_GRADLE_CLEAN -> command = "gradle clean"
                }
                if (TextUtils.isEmpty(command)) return
                val dialog = BuildInfoDialog(activity)
                dialog.listener = (object : BuildInfoDialog.Listener {
                    override fun onRetry() {
                        dialog.clearContent()
                        // command is captured from this selection, so a retry repeats exactly the
                        // command first run.
                        CodeEditActivity.doGradleCmd(activity, dialog, activity.projectBean, command)
                    }

                    override fun onFinish() {

                    }

                })
                dialog.show()
                CodeEditActivity.doGradleCmd(activity, dialog, activity.projectBean, command)
            }
        }
        // Places the popup's top-left corner at the button's left edge and 10dp below its bottom.
        // For example, a button at (40, 100) that is 48px tall, with 10dp = 30px, gives (40, 178).
        val locationOnScreen = IntArray(2)
        activity.findViewById<ImageView>(R.id.edit_activity_code_iv_more).getLocationOnScreen(locationOnScreen)
        editPopupWindow.showAtLocation(activity.findViewById<View>(R.id.edit_activity_code_iv_more),
                Gravity.NO_GRAVITY,
                locationOnScreen[0],
                locationOnScreen[1] + activity.findViewById<ImageView>(R.id.edit_activity_code_iv_more).height + CommonUtils.dp(10f)
        )
    }

}
