/*
 * Handles the home screen's buttons, chosen by the action given at construction; any other action
 * value makes a click do nothing. Creating a project takes three steps. The dialog checks the
 * name, then the project folder is built from the template on the IO dispatcher. Only after a
 * BuildSuccess is a ProjectBean stored in the database and a ProjectListEvent posted.
 */
package ide.home.listener

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.util.ToastUtils
import app.util.misc.ProjectListEvent
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager
import com.ellelio.ide.component.home.activity.HomeActivity
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.utils.CreateLogListener
import com.ellelio.ide.system.utils.ProjectCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The home screen's buttons: 0 opens or closes the drawer, 1 opens the create-project dialog.
 */
class HomeClickListener(private val action: Int, private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.findViewById<DrawerLayout>(R.id.home_activity_drawer_layout).apply {
                // Toggles the drawer at the start edge, whichever side that is in the current
                // layout direction.
                if (isDrawerOpen(GravityCompat.START)) closeDrawer(GravityCompat.START) else openDrawer(GravityCompat.START)
            }
            1 -> showCreateDialog()
        }
    }

    private fun showCreateDialog() {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.home_dialog_create_project)
        dialog.findViewById<View>(R.id.home_dialog_bt_create).setOnClickListener {
            val name = dialog.findViewById<EditText>(R.id.home_dialog_et_name).text.toString().trim()
            val packageName = dialog.findViewById<EditText>(R.id.home_dialog_et_package_name).text.toString().trim()
            // An empty or all-blank name keeps the dialog open and only shows a toast.
            if (name.isEmpty()) {
                ToastUtils.showResource(R.string.project_name_empty)
                return@setOnClickListener
            }
            dialog.dismiss()
            activity.launch(AndroidIDEApplication.exceptionHandler) {
                val manager = BusinessSystemManager.instance
                // The shell copy and the file rewriting block, so they run on the IO dispatcher;
                // the rest of the block resumes in the activity's scope.
                val result = withContext(Dispatchers.IO) {
                    ProjectCreator(manager.busyboxExecutor, manager.ulaFiles)
                        .create(name, packageName, manager.filesystem.id, CreateLogListener { })
                }
                if (result is BuildSuccess) {
                    val bean = ProjectBean()
                    bean.name = name
                    // Built from the same projects root and name that ProjectCreator copied the
                    // template to.
                    bean.path = manager.ulaFiles.projectsRootDir.absolutePath + File.separator + name
                    bean.createTime = System.currentTimeMillis()
                    // A new project starts with equal creation and modification times.
                    bean.modifyTime = bean.createTime
                    BusinessDatabaseManager.instance.insertProject(bean)
                    EventBus.getDefault().post(ProjectListEvent(10001))
                } else {
                    // The BuildFailure message is dropped; the user sees only the generic error
                    // string.
                    ToastUtils.showResource(R.string.project_create_error)
                }
            }
        }
        dialog.show()
    }
}
