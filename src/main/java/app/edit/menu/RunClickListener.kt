/*
 * Opens a BuildInfoDialog and starts a project build through CodeEditActivity.build. The dialog's
 * retry clears its content and builds again.
 */
package app.edit.menu

import android.view.View
import app.dialog.BuildInfoDialog
import com.ellelio.ide.component.edit.activity.CodeEditActivity

class RunClickListener(@JvmField val activity: CodeEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = BuildInfoDialog(activity)
        dialog.listener = (object : BuildInfoDialog.Listener {
            override fun onRetry() {
                dialog.clearContent()
                // projectBean is read from the activity again on each retry, not captured at click
                // time.
                CodeEditActivity.build(activity, dialog, activity.projectBean)
            }

            override fun onFinish() {

            }

        })
        dialog.show()
        CodeEditActivity.build(activity, dialog, activity.projectBean)
    }

}
