/*
 * Runs the home screen: a drawer with navigation entries, a list of stored projects with the most
 * recently modified first, opening a folder as a project, and deleting a project from a long-press
 * menu. The activity is its own main-thread coroutine scope; database reads, copying and deletion
 * switch to a background dispatcher with withContext, then return to update views and adapters.
 * Opening and deleting both post a ProjectListEvent, which onEvent turns into a fresh loadData
 * query. projectAdapter is only created in initView, so loadData and every listener that touches
 * it must run after initView.
 */
package com.ellelio.ide.component.home.activity

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import app.base.AppContextHolder
import com.ellelio.ide.base.BaseActivity
import app.util.ToastUtils
import ide.base.popup.ProjectLongClickListener
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager
import com.ellelio.ide.component.home.adapter.HomeSlideAdapter
import com.ellelio.ide.component.home.adapter.ProjectAdapter
import com.ellelio.ide.component.home.bean.HomeSlideBean
import com.ellelio.ide.component.home.bean.HomeSlideGroupBean
import com.ellelio.ide.component.home.bean.ProjectBeanDao
import app.util.misc.ProjectListEvent
import ide.home.listener.DrawerListener
import ide.home.listener.OpenProjectListener
import ide.home.listener.ProjectItemClickListener
import ide.home.listener.HomeSlideClickListener
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.utils.ProjectCreator
import kotlinx.android.synthetic.main.ide_component_activity_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ide.home.listener.HomeClickListener
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ellelio.ide.base.saf.files.FileX
import com.ellelio.ide.base.saf.files.util.copyRecursively
import com.ellelio.ide.component.base.dialog.CommonDialog
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.home.bean.ProjectBean
import java.io.File

/**
 * Delegating to MainScope makes every launch here start on the main thread, so code after a
 * withContext block can safely touch views and adapters.
 */
class HomeActivity : BaseActivity(), CoroutineScope by MainScope() {

    /**
     * Click handler for a confirm dialog about opening projectFile: it closes the dialog first,
     * then checks, imports and opens the folder inside the activity's scope.
     */
    class OpenProjectClickListener(
        private val activity: HomeActivity,
        private val dialog: CommonDialog,
        private val projectFile: FileX
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()

            activity.launch(
                AndroidIDEApplication.exceptionHandler
            ) {
                // check settings.gradle if exists
                val files = projectFile.listFiles()
                // Only a direct child named settings.gradle counts, and subfolders are not
                // searched; a null listing leaves the flag false, so the error toast is shown.
                var hasSettingsGradle = false
                if (files != null) {
                    for (file in files) {
                        if (file.name == "settings.gradle") {
                            hasSettingsGradle = true
                            break
                        }
                    }
                }

                if (!hasSettingsGradle) {
                    ToastUtils.showFormat(activity.getString(R.string.code_edit_activity_open_project_error))
                    return@launch
                }

                // A record matching both the folder name and its derived virtual path is reused as
                // it is, with no copy and no insert; only a miss runs the import block below.
                val systemPath = ProjectBean.getVirtualSystemPath(projectFile.absolutePath)
                val projectBean = BusinessDatabaseManager.instance.findProject(projectFile.name, systemPath)
                    ?: let {
                        // check project if duplicate in local ulaFiles folder
                        val localFiles = BusinessSystemManager.instance.ulaFiles.localProjectsDir.listFiles()
                        // The match is by folder name only, so any local project with the same
                        // name stops the import, even one from another location; an existing local
                        // folder is never overwritten.
                        localFiles?.forEach { file ->
                            if (file.name == projectFile.name) {
                                ToastUtils.show(
                                    String.format(activity.getString(R.string.home_project_duplicate)),
                                    Toast.LENGTH_LONG
                                )
                                return@launch
                            }
                        }

                        // copy project to local ulaFiles folder
                        val localProjectFile = File(BusinessSystemManager.instance.ulaFiles.localProjectsDir, projectFile.name)
                        // The loading overlay stays visible while the copy runs on the IO
                        // dispatcher and is hidden once the copy returns, whether it succeeded or
                        // not.
                        activity.findViewById<LinearLayout>(R.id.home_activity_ll_opening_loading).visibility = View.VISIBLE
                        val copySuccess = withContext(Dispatchers.IO) {
                            projectFile.copyRecursively(localProjectFile)
                        }
                        activity.findViewById<LinearLayout>(R.id.home_activity_ll_opening_loading).visibility = View.GONE
                        // Deleting the partial copy matters: a leftover folder with this name
                        // would make the duplicate check above reject every later try.
                        if (!copySuccess) {
                            localProjectFile.deleteRecursively()
                            ToastUtils.showFormat("open project error for copy")
                            return@launch
                        }

                        // insert project to database
                        val bean = ProjectBean()
                        bean.name = projectFile.name
                        bean.path = BusinessSystemManager.instance.ulaFiles.projectsRootDir.absolutePath +
                                File.separator + projectFile.name
                        // Setting both times to now puts the new project at the top of loadData's
                        // list, which is sorted by modify time, newest first.
                        bean.createTime = System.currentTimeMillis()
                        bean.modifyTime = System.currentTimeMillis()
                        BusinessDatabaseManager.instance.insertProject(bean)
                        // The block's last value becomes projectBean, so imported and
                        // already-known projects go through the same steps below.
                        bean
                    }
                // onEvent reloads the list whatever code the event carries; the event only
                // refreshes this screen's list.
                EventBus.getDefault()
                    .post(
                        ProjectListEvent(
                            10001,
                            null
                        )
                    )
                CodeEditActivity.launch(activity, projectBean)
            }
        }
    }


    /**
     * Assigned in initView; reading either adapter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeSlideAdapter: HomeSlideAdapter
    internal lateinit var projectAdapter: ProjectAdapter

    companion object {
        /**
         * Mode passed to HomeClickListener for the drawer switch button; the create button passes
         * 1 instead.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * The query runs on the IO dispatcher, and setList replaces the adapter's whole contents on
     * the main thread; an empty result shows the empty view set in initView.
     */
    private fun loadData() {
        launch(AndroidIDEApplication.exceptionHandler) {
            val data = withContext(Dispatchers.IO) {
                BusinessDatabaseManager.instance.daoSession.projectBeanDao
                    .queryBuilder()
                    .orderDesc(ProjectBeanDao.Properties.ModifyTime)
                    .list()
            }
            projectAdapter.setList(data)
        }
    }

    /**
     * Any non-null ProjectListEvent reloads the list whatever value it carries, including the one
     * this activity posts after a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProjectListEvent?) {
        event?.let {
            loadData()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // If the package lookup fails, the drawer title is the app name followed by two spaces and
        // nothing else.
        home_activity_drawer_tv_title.text =
            "${getString(R.string.app_name)}  ${try {
                packageManager.getPackageInfo(
                    packageName,
                    0
                ).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }}"
        home_activity_tv_title.text = getString(R.string.app_name)
        home_activity_drawer_rv_navigation.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        homeSlideAdapter = HomeSlideAdapter(mutableListOf())
        home_activity_drawer_rv_navigation.adapter = homeSlideAdapter

        home_activity_rv_project.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        projectAdapter = ProjectAdapter(mutableListOf())
        home_activity_rv_project.adapter = projectAdapter
        // The empty-view layout is shown whenever the adapter has no items, for example before the
        // first load finishes or after the last project is deleted.
        projectAdapter.setEmptyView(R.layout.home_activity_empty_view)
        home_activity_rv_project.adapter = projectAdapter
        // The menu has one entry; clicks are matched by its text rather than its index.
        val list = arrayListOf(getString(R.string.project_delete))
        val projectLongClickListener = ProjectLongClickListener(this).apply {
            anchorView = home_activity_rv_project
            menuItems = list
            listener = object : ProjectLongClickListener.PopupListener {
                override fun onPopupListClick(
                    contextView: View,
                    contextPosition: Int,
                    position: Int
                ) {
                    // contextPosition is the long-pressed row in the project list; position is the
                    // chosen menu entry.
                    if (list[position] == getString(R.string.project_delete)) {
                        val executor = BusinessSystemManager.instance.busyboxExecutor
                        val home = BusinessSystemManager.instance.ulaFiles
                        val projectCreator =
                            ProjectCreator(executor, home)

                        launch(AndroidIDEApplication.exceptionHandler) {
                            // The bean is read on the main thread before the background delete, so
                            // the same project is used for the file delete, the record delete and
                            // the toast.
                            val item = projectAdapter.getItem(contextPosition)
                            // Project files are removed first; the database record only on success
                            val result = withContext(Dispatchers.IO) {
                                projectCreator.delete(
                                    item,
                                    BusinessSystemManager.instance.filesystem.id
                                )
                            }
                            // Any result other than BuildSuccess leaves the database record in
                            // place, so the project stays in the list and the user sees the error
                            // toast.
                            if (result is BuildSuccess) {
                                BusinessDatabaseManager.instance.daoSession.projectBeanDao.delete(
                                    item
                                )
                                // Reloads the list through onEvent instead of removing the row
                                // from the adapter directly.
                                EventBus.getDefault().post(ProjectListEvent(10001))
                                ToastUtils.showFormat(
                                    AppContextHolder.instance.getString(
                                        R.string.project_delete_complete,
                                        item.name
                                    )
                                )
                            } else {
                                ToastUtils.showFormat(
                                    AppContextHolder.instance.getString(R.string.project_delete_error)
                                )
                            }
                        }
                    }
                }

                override fun onPopupListLongClick(
                    contextView: View, anchorView: View, contextPosition: Int
                ): Boolean {
                    // Returning true consumes a long press on a menu entry without doing anything.
                    return true
                }
            }
            headerView = null
        }
        projectAdapter.longClickListener = projectLongClickListener
        // The drawer holds one group with two entries, built on the Default dispatcher and handed
        // back to the main thread; the numeric ids are passed on as they are.
        launch(AndroidIDEApplication.exceptionHandler) {
            val mutableList = withContext(Dispatchers.Default) {
                mutableListOf<HomeSlideGroupBean>().apply {
                    val data = mutableListOf<HomeSlideBean>()
                    data.add(
                        HomeSlideBean(
                            getString(R.string.system_info),
                            R.mipmap.home_android,
                            4005
                        )
                    )
                    data.add(
                        HomeSlideBean(
                            getString(R.string.settings),
                            R.mipmap.home_settings,
                            4004
                        )
                    )
                    val homeSlideGroupBean = HomeSlideGroupBean(
                        4097, data
                    )
                    this.add(homeSlideGroupBean)
                }
            }
            // Clearing first keeps entries from being duplicated if this block runs again.
            homeSlideAdapter.data.clear()
            homeSlideAdapter.addData(mutableList)
        }

        home_activity_drawer_layout.addDrawerListener(DrawerListener())
        home_activity_iv_switch_drawer.setOnClickListener(
            HomeClickListener(
                DEFAULT_VALUE,
                this
            )
        )
        // Uses the same listener class as the drawer switch, but with mode 1.
        home_activity_menu_fb_create.setOnClickListener(
            HomeClickListener(
                1,
                this
            )
        )
        home_activity_menu_fb_open.setOnClickListener(OpenProjectListener(this))
        homeSlideAdapter.setOnViewClickListener(HomeSlideClickListener(this))
        projectAdapter.setOnItemClickListener(ProjectItemClickListener(this))
        // First load; after this, the list is refreshed only by ProjectListEvent posts.
        loadData()
    }

    override fun setContentLayout() {
        // This must come before any synthetic view property used in initView, because those
        // properties look their views up in this layout.
        setContentView(R.layout.ide_component_activity_home)
    }
}
