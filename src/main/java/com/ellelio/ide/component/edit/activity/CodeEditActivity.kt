/*
 * Runs the code editor screen for one project. A drawer holds a file browser fragment, and the
 * main area holds a tabbed file code fragment. The open tabs are rebuilt from the project's saved
 * JSON list when the screen starts and written back to the database in onDestroy. Toolbar buttons
 * post undo and redo events over EventBus, open a reused search dialog, and hand the run, more and
 * insert-symbol actions to listener classes. Builds run as coroutines in the activity's own
 * MainScope, and BuildEvent messages delivered on the main thread switch the state of the
 * pre-build loading view.
 */
package com.ellelio.ide.component.edit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.reflect.TypeToken
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import com.ellelio.ide.base.BaseActivity
import app.util.ToastUtils
import app.dialog.BuildInfoDialog
import com.ellelio.ide.component.base.dialog.CommonDialog
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.fragment.EditSearchDialogFragment
import com.ellelio.ide.component.edit.fragment.FileBrowserFragment
import com.ellelio.ide.component.edit.fragment.FileCodeFragment
import app.edit.build.BuildErrorParser
import com.ellelio.ide.component.edit.widgets.AllowChildInterceptTouchEventDrawerLayout
import com.ellelio.ide.component.edit.widgets.MSG_ERROR
import com.ellelio.ide.component.edit.widgets.MSG_START
import com.ellelio.ide.component.edit.widgets.MSG_STOP
import com.ellelio.ide.component.edit.widgets.MSG_SUCCESS
import com.ellelio.ide.component.edit.widgets.PreBuildLoadingView
import com.ellelio.ide.component.edit.widgets.edit_bar.CodeEditConvenienceBottomBar
import com.ellelio.ide.component.home.bean.ProjectBean
import app.util.misc.ProjectListEvent
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.build.BuildFailure
import com.ellelio.ide.system.event.BuildEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ide.core.shared.module.edit.event.AppEvent
import app.edit.menu.DrawerStateListener
import app.edit.menu.InsertSymbolListener
import app.edit.menu.MoreClickListener
import app.edit.menu.RunClickListener

/**
 * Because the class delegates to MainScope, activity.launch in the companion helpers starts
 * coroutines on the main dispatcher, so their dialog and toast calls run on the UI thread.
 */
class CodeEditActivity : BaseActivity(), CoroutineScope by MainScope() {

    /**
     * Created on first use by GsonCreator, and used only to read and write the recently opened
     * file list.
     */
    private val gson by lazy(GsonCreator)
    /**
     * Unlike its neighbours this holds the Lazy object itself rather than delegating to it, so
     * callers must read .value to get the parser.
     */
    internal val buildErrorParse = lazy { BuildErrorParser() }
    /**
     * Created on first use by BuildRunnerCreator, and shared by every build started from this
     * activity.
     */
    internal val projectBuilder by lazy(BuildRunnerCreator)

    internal lateinit var projectBean: ProjectBean
    private var fileBrowserFragment: FileBrowserFragment? = null
    internal var fileCodeFragment: FileCodeFragment? = null
    private var searchDialogFragment: EditSearchDialogFragment? = null

    companion object {
        /**
         * The extra key "data" must match the key initView reads with getParcelableExtra, or the
         * non-null assertion there throws.
         */
        fun launch(context: Context, projectBean: ProjectBean) {
            val intent = Intent(context, CodeEditActivity::class.java)
            intent.putExtra("data", projectBean)
            context.startActivity(intent)
        }

        /**
         * The command work itself is done in CodeEditActivityDoGradleCmdClosure. Any uncaught
         * exception goes to the application's exception handler instead of crashing the scope.
         */
        fun doGradleCmd(
            activity: CodeEditActivity,
            pop: BuildInfoDialog,
            projectBean: ProjectBean,
            command: String
        ) {
            activity.launch(
                AndroidIDEApplication.exceptionHandler,
                block = CodeEditActivityDoGradleCmdClosure(activity, projectBean, command, pop)
            )
        }


        fun build(
            activity: CodeEditActivity,
            pop: BuildInfoDialog,
            projectBean: ProjectBean
        ) {
            activity.launch(AndroidIDEApplication.exceptionHandler) {
                // Runs on the main thread before the build is moved off it.
                activity.projectBuilder.clearTask()
                // The build is suspended onto Dispatchers.Default so the UI stays responsive. Each
                // progress message from the builder is appended to the info dialog as it arrives.
                val result = withContext(Dispatchers.Default) {
                    activity.projectBuilder.build(
                        projectBean,
                        BusinessSystemManager.instance.filesystem.id
                    ) { msg ->
                        pop.appendLine(msg)
                    }
                }
                // Only BuildSuccess leads to the install prompt. BuildFailure and any other result
                // type take the same path: the dialog is marked finished with false and an error
                // toast is shown.
                when (result) {
                    is BuildSuccess -> {
                        pop.dismiss()
                        val dialog = CommonDialog(activity)
                        dialog.setTitleAndContent("", activity.getString(R.string.build_success_install_apk))
                        dialog.addButton(
                            activity.getString(R.string.cancel),
                            CommonDialog.STYLE.CANCEL_GRAY,
                            android.view.View.OnClickListener {
                                dialog.dismiss()
                            })
                        dialog.addButton(
                            activity.getString(R.string.ok),
                            CommonDialog.STYLE.CONFIRM_BLUE,
                            android.view.View.OnClickListener {
                                dialog.dismiss()
                                // The APK path assumes the standard debug output location under
                                // the project's real path, for example
                                // <realPath>/app/build/outputs/apk/debug/app-debug.apk.
                                installApk(
                                    activity,
                                    "${projectBean.realPath}/app/build/outputs/apk/debug/app-debug.apk",
                                    true
                                )
                            })
                        dialog.show()
                    }
                    is BuildFailure -> {
                        pop.setFinished(false)
                        ToastUtils.showFormat(activity.getString(R.string.package_error))
                    }
                    else -> {
                        pop.setFinished(false)
                        ToastUtils.showFormat(activity.getString(R.string.package_error))
                    }
                }
            }
        }
    }

    /**
     * Tabs are matched by file path. An already open file is selected without animation. A new
     * file is appended, then both the pager adapter and the tab navigator adapter are refreshed so
     * pages and tabs stay aligned, and it is selected at lastIndex. For example, with three tabs
     * open, a new file lands at index 3. Either way showFile runs at the end.
     */
    fun openFile(commonFileModel: CommonFileModel) {
        fileCodeFragment?.apply {
            val index =
                fileList.indexOfFirst { it.path == commonFileModel.path }
            if (index != -1) {
                findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.edit_fragment_file_code_view_pager)
                    .setCurrentItem(index, false)
            } else {
                fileList.add(commonFileModel)
                fileViewPagerAdapter.notifyDataSetChanged()
                commonNavigator.adapter?.notifyDataSetChanged()
                findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.edit_fragment_file_code_view_pager)
                    .setCurrentItem(fileList.lastIndex, false)
            }
            showFile(commonFileModel.path)
        }
    }

    override fun initView() {
        // Throws if the activity was started without the "data" extra that launch supplies.
        projectBean = intent.getParcelableExtra("data")!!
        fileBrowserFragment = FileBrowserFragment().apply {
            Bundle().let {
                it.putParcelable("projectBean", this@CodeEditActivity.projectBean)
                this.arguments = it
            }
        }

        // Committed synchronously, so the browser fragment is attached before the rest of initView
        // runs.
        supportFragmentManager.beginTransaction()
            .add(R.id.edit_activity_code_fragment_file, fileBrowserFragment!!)
            .commitNowAllowingStateLoss()
        findViewById<TextView>(R.id.edit_activity_code_drawer_tv_title).text = projectBean.name
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.edit_activity_code_drawer_layout).apply {
            setInterceptTouchEventChildId(R.id.edit_activity_code_main_content)
        }
        var dataList: ArrayList<CommonFileModel>? = null
        // A null or empty stored list, or JSON that parses to an empty list, leaves dataList null,
        // and it falls through to a new empty list below.
        if (!TextUtils.isEmpty(projectBean.recentlyOpenFileJsonList)) {
            val linkedList = gson.fromJson<List<CommonFileModel>>(
                projectBean.recentlyOpenFileJsonList,
                CommonFileListToken().type
            )
            if (!linkedList.isNullOrEmpty()) {
                // This cast works because Gson builds an ArrayList for a List target by default.
                dataList = linkedList as ArrayList
            }
        }
        if (dataList == null) {
            dataList = arrayListOf()
        }
        // The restored list reaches the tab fragment only through its arguments bundle under
        // "dataList".
        fileCodeFragment = FileCodeFragment().apply {
            Bundle().let {
                it.putParcelableArrayList("dataList", dataList)
                this.arguments = it
            }
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.edit_activity_code_fragment_file_code, fileCodeFragment!!)
            .commitNowAllowingStateLoss()
        findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.edit_activity_code_drawer_layout).addDrawerListener(
            DrawerStateListener()
        )
        findViewById<ImageView>(R.id.edit_activity_code_iv_switch_drawer)
            .setOnClickListener {
                val drawerLayout =
                    findViewById<AllowChildInterceptTouchEventDrawerLayout>(R.id.edit_activity_code_drawer_layout)
                // The button toggles the start drawer only while that drawer is unlocked. When it
                // is locked, a tap does nothing.
                if (drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    drawerLayout.setHintArrowDrawableGravity(Gravity.START)
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START)
                    } else {
                        drawerLayout.openDrawer(Gravity.START)
                    }
                }
            }
        findViewById<ImageView>(R.id.edit_activity_code_iv_run)
            .setOnClickListener(RunClickListener(this))
        findViewById<ImageView>(R.id.edit_activity_code_iv_undo)
            .setOnClickListener {
                fileCodeFragment?.apply {
                    findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.edit_fragment_file_code_view_pager)
                        .let {
                            // The event is posted only when a page is selected, at least one file
                            // is open, and the page index is within the adapter's item count.
                            // undoRedoStateChange then runs after the post.
                            if (it.currentItem != -1) {
                                if (fileList.isNotEmpty()) {
                                    if (it.currentItem < fileViewPagerAdapter.itemCount) {
                                        EventBus.getDefault().post(AppEvent(30001, it.currentItem))
                                        undoRedoStateChange()
                                    }
                                }
                            }
                        }
                }
            }

        findViewById<ImageView>(R.id.edit_activity_code_iv_redo)
            .setOnClickListener {
                fileCodeFragment?.apply {
                    findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.edit_fragment_file_code_view_pager)
                        .let {
                            // The same guards as undo apply, but the event posted carries code
                            // 30002 with the current page index.
                            if (it.currentItem != -1) {
                                if (fileList.isNotEmpty()) {
                                    if (it.currentItem < fileViewPagerAdapter.itemCount) {
                                        EventBus.getDefault().post(AppEvent(30002, it.currentItem))
                                        undoRedoStateChange()
                                    }
                                }
                            }
                        }
                }
            }
        findViewById<ImageView>(R.id.edit_activity_code_iv_search)
            .setOnClickListener {
                // The dialog is created once and reused on later taps, with its class name as the
                // fragment tag.
                if (searchDialogFragment == null) {
                    searchDialogFragment = EditSearchDialogFragment()
                }
                searchDialogFragment!!.showAllowingLoss(
                    supportFragmentManager,
                    searchDialogFragment!!.javaClass.name
                )
                // update search result info once show dialog
                searchDialogFragment!!.updateSearchResultInfo()
            }
        findViewById<ImageView>(R.id.edit_activity_code_iv_more)
            .setOnClickListener(MoreClickListener(this))
        // Symbol taps on the bottom bar reach InsertSymbolListener through the adapter's callback
        // list.
        findViewById<CodeEditConvenienceBottomBar>(R.id.edit_activity_code_insert_symbol)
            .adapter
            .callbacks
            .add(InsertSymbolListener(this))
    }

    override fun isFullscreen(): Boolean {
        return true
    }

    override fun setContentLayout() {
        setContentView(R.layout.edit_activity_project_code)
    }

    /**
     * Only the selected tab keeps its own index in recentCurrentSelectIndex, and every other tab
     * gets -1. For example, three tabs with page 1 current give -1, 1, -1. The list is then saved
     * as JSON on the project row, and a ProjectListEvent is posted. All of this happens before
     * super.onDestroy, while the fragment's views are still reachable.
     */
    override fun onDestroy() {
        fileCodeFragment?.apply {
            fileList.forEachIndexed { i, fileModel ->
                if (findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.edit_fragment_file_code_view_pager).let { it.currentItem != -1 && i == it.currentItem }) {
                    fileModel.recentCurrentSelectIndex = i
                } else {
                    fileModel.recentCurrentSelectIndex = -1
                }
            }
            projectBean.recentlyOpenFileJsonList = gson.toJson(fileList)
            BusinessDatabaseManager.instance.daoSession.projectBeanDao.update(projectBean)
            EventBus.getDefault().post(ProjectListEvent(10001))
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the loading view can be updated directly.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(buildEvent: BuildEvent?) {
        // Null events, and codes other than the four handled here, change nothing.
        buildEvent?.let {
            when (buildEvent.code) {
                MSG_STOP -> {
                    findViewById<PreBuildLoadingView>(R.id.edit_activity_code_iv_build_loading).setLoadingState(
                        MSG_STOP,
                        PreBuildStopClick
                    )
                }
                // Only the error state gets a click handler built with the activity and the event
                // itself. The other states use shared handler objects.
                MSG_ERROR -> {
                    findViewById<PreBuildLoadingView>(R.id.edit_activity_code_iv_build_loading).setLoadingState(
                        MSG_ERROR,
                        PreBuildErrorClick(this, it)
                    )
                }
                MSG_START -> {
                    findViewById<PreBuildLoadingView>(R.id.edit_activity_code_iv_build_loading).setLoadingState(
                        MSG_START,
                        PreBuildStartClick
                    )
                }
                MSG_SUCCESS -> {
                    findViewById<PreBuildLoadingView>(R.id.edit_activity_code_iv_build_loading).setLoadingState(
                        MSG_SUCCESS,
                        PreBuildSuccessClick
                    )
                }
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the generic List<CommonFileModel> type, which Gson needs to
     * deserialize the stored list into CommonFileModel items.
     */
    private class CommonFileListToken : TypeToken<List<CommonFileModel>>()
}
