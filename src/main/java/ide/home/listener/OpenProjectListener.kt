/*
 * Lets the user pick a project folder through the storage access framework and asks for
 * confirmation before opening it. A click closes the floating action menu and starts SafVisitor's
 * directory picker. A picked URI is resolved to a document file. Only a directory leads to a
 * CommonDialog, whose cancel button dismisses it and whose OK button hands the folder to
 * HomeActivity.OpenProjectClickListener.
 */
package ide.home.listener

import android.net.Uri
import android.view.View
import app.storage.SafVisitor
import com.github.clans.fab.FloatingActionMenu
import com.ellelio.ide.R
import com.ellelio.ide.component.base.dialog.CommonDialog
import com.ellelio.ide.component.home.activity.HomeActivity
import com.ellelio.ide.component.home.activity.HomeActivity.OpenProjectClickListener
import lib.saf.files.util.getDocumentFile

class OpenProjectListener(private val activity: HomeActivity) : View.OnClickListener
{

    override fun onClick(v: View?)
    {
        // The menu is closed with animation so it is not left expanded when the picker returns.
        activity.findViewById<FloatingActionMenu>(R.id.home_activity_fb).close(true)
        val visitor = SafVisitor(activity)
        visitor.traverseDirectory("", object : SafVisitor.SafCallback
        {
            override fun onUriPicked(uri: Uri)
            {
                val projectDirectory = getDocumentFile(activity, uri)
                // Picking anything that is not a directory does nothing.
                if (projectDirectory.isDirectory)
                {
                    /**
                     * 弹窗确认后打开所选的项目目录
                     */
                    val alertDialog = CommonDialog(activity)
                    // The title is left empty, and the content names the chosen folder.
                    alertDialog.setTitleAndContent(
                        "",
                        activity.getString(R.string.open_project_confirm, projectDirectory.name))
                    alertDialog.addButton(
                        activity.getString(R.string.cancel), CommonDialog.STYLE.CANCEL_GRAY,
                        DialogDismissListener(alertDialog))
                    alertDialog.addButton(
                        activity.getString(R.string.ok),
                        CommonDialog.STYLE.CONFIRM_BLUE, HomeActivity.OpenProjectClickListener(
                        activity, alertDialog, projectDirectory))
                    alertDialog.show()
                }
            }

            // Cancelled and failed picks are ignored, which leaves the home screen unchanged.
            override fun onCancel()
            {
            }

            override fun onError()
            {
            }
        })
    }
}
