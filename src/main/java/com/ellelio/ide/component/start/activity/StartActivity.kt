/*
 * Start-up screen that gets storage permission, makes sure the file system is in place and then
 * opens the home screen. Once permission is granted, it goes straight on when the extraction
 * marker for the current file system exists, and otherwise asks before calling installSystem.
 * After that, StartEvent objects delivered through EventBus reach onEvent, which turns them into
 * progress text, retry dialogs or the jump to the home screen. startMainActivity is the one path
 * that also starts ServerService.
 */
package com.ellelio.ide.component.start.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.base.AppContextHolder
import app.permission.PermissionRequestData
import app.permission.PermissionRequester
import app.permission.PermissionResultData
import app.ide.core.system.event.StartEvent
import com.ellelio.ide.R
import com.ellelio.ide.base.BaseActivity
import com.ellelio.ide.component.base.dialog.CommonDialog
import com.ellelio.ide.component.base.permission.PermissionBusinessManager
import com.ellelio.ide.component.home.activity.HomeActivity
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.server.ServerService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartActivity : BaseActivity() {

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun setContentLayout() {
        setContentView(R.layout.component_start_activity_layout)
    }

    override fun initView() {
        val permissionManager = PermissionBusinessManager.instance
        // Only write access to external storage is requested, and the set-up flow below runs only
        // from onAllGranted.
        val permissionList = arrayListOf(PermissionRequestData("android.permission.WRITE_EXTERNAL_STORAGE"))
        val listener = object : PermissionRequester.RequestListener {
            // Hides the progress area first, then looks for the marker keyed by the file system
            // id. If it is found, home opens at once. If not, a dialog asks before anything is
            // installed.
            override fun onAllGranted(list: List<PermissionResultData>) {
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.GONE
                val businessSystemManager = BusinessSystemManager.instance
                val systemId = businessSystemManager.filesystem.id.toString()
                if (businessSystemManager.filesystemManager.hasExtractionMarker(systemId)) {
                    startMainActivity()
                } else {
                    // The file system is not there yet, ask before downloading it
                    val builder = CommonDialog(this@StartActivity)
                    builder.setTitleAndContent("",getString(R.string.filesystem_download_need_tips))
                    // Declining closes the start screen without installing anything.
                    builder.addButton(getString(R.string.cancel), CommonDialog.STYLE.CANCEL_GRAY) {
                        builder.dismiss()
                        finish()
                    }
                    // Accepting shows the progress area again before installSystem starts. From
                    // then on, only onEvent updates this screen.
                    builder.addButton(getString(R.string.ok), CommonDialog.STYLE.CONFIRM_BLUE) {
                        builder.dismiss()
                        findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.VISIBLE
                        BusinessSystemManager.instance.installSystem()
                    }
                    builder.show()
                }
            }

            // Rejected or blocked permissions leave the screen unchanged here.
            override fun onRequestStarted() {
            }

            override fun onPermissionRejected(permissionResultData: PermissionResultData) {
            }

            override fun onPermissionBlocked(permissionResultData: PermissionResultData) {
            }
        }
        permissionManager.log(AppContextHolder.instance)
        val requester = PermissionRequester(this)
        requester.requestPermissions(permissionList, permissionManager.createListener(this, requester, listener, permissionList))
    }
    
    /**
     * finish only marks the activity to close, so the service start below still runs. The service
     * receives type "start" and the current session as extras.
     */
    fun startMainActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()

        val session = BusinessSystemManager.instance.session
        val intent = Intent(this, ServerService::class.java).putExtra("type", "start").putExtra("session", session)
        startService(intent)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: StartEvent?) {
        if (data == null) {
            return
        }
        // Start-up progress and failure events, identified by their type number
        when (data.type) {
            // Low storage: the only button closes the start screen.
            1 -> {
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.GONE
                val builder = CommonDialog(this)
                builder.setTitleAndContent("",getString(R.string.storage_low_tips))
                builder.addButton(getString(R.string.i_known), CommonDialog.STYLE.CONFIRM_BLUE) {
                    builder.dismiss()
                    finish()
                }
                builder.show()
            }
            // Extraction failed: retrying shows the progress bar and runs installSystem again.
            2 -> {
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.GONE
                val builder = CommonDialog(this)
                builder.setTitleAndContent("",getString(R.string.filesystem_extract_fail))
                builder.addButton(getString(R.string.click_retry), CommonDialog.STYLE.CONFIRM_BLUE) {
                    builder.dismiss()
                    findViewById<ProgressBar>(R.id.start_progress_bar).visibility = View.VISIBLE
                    BusinessSystemManager.instance.installSystem()
                }
                builder.show()
            }
            // Types 3 and 5 both mean set-up is done, and both open the home screen.
            3,
            5 -> {
                findViewById<TextView>(R.id.start_progress_tip_content).visibility = View.GONE
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.VISIBLE
                startMainActivity()
            }
            // Shows the start-of-initialisation label and keeps the detail text to a single line.
            4 -> {
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.start_progress_tip).text = getString(R.string.start_activity_progress_init_start)
                findViewById<TextView>(R.id.start_progress_tip_content).isSingleLine = true
            }
            // The payload must be text or null, and null shows as empty text. Any other type fails
            // the cast.
            7 -> {
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.start_progress_tip_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.start_progress_tip_content).text = data.data as CharSequence? ?: ""
            }
            // Unlike type 7, the payload is shown through toString, so any type works, and the
            // detail may wrap onto several lines.
            8 -> {
                findViewById<TextView>(R.id.start_progress_tip_content).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.start_activity_ll_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.start_progress_tip).text = getString(R.string.start_activity_progress_init_complete)
                findViewById<TextView>(R.id.start_progress_tip_content).text = data.data.toString()
                findViewById<TextView>(R.id.start_progress_tip_content).isSingleLine = false
            }
            9 -> {
                findViewById<TextView>(R.id.start_progress_tip_content).text = ""
            }
            // Download failed: same retry as type 2, but the progress area's visibility is left as
            // it was.
            10 -> {
                val builder = CommonDialog(this)
                builder.setTitleAndContent("",getString(R.string.filesystem_download_fail))
                builder.addButton(getString(R.string.click_retry), CommonDialog.STYLE.CONFIRM_BLUE) {
                    builder.dismiss()
                    findViewById<ProgressBar>(R.id.start_progress_bar).visibility = View.VISIBLE
                    BusinessSystemManager.instance.installSystem()
                }
                builder.show()
            }
        }
    }
}
