/*
 * Shows build output in a modal dialog that cannot be cancelled, with a progress bar, a scrolling
 * log and two buttons. Callers add lines with appendLine, empty the log with clearContent and end
 * a run with setFinished. Each of these posts its work to the UI thread through the log view, so
 * they run in the order they are called. The retry button doubles as the finish button: after
 * setFinished(true), a click dismisses the dialog and calls onFinish; otherwise it calls onRetry
 * and leaves the dialog open. The cancel button only dismisses.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import app.util.ScreenUtils
import com.ellelio.ide.R

class BuildInfoDialog(context: Context) : Dialog(context) {

    /**
     * ClickListener reads this to choose between finish and retry; only setFinished's posted block
     * writes it, so it changes on the UI thread.
     */
    private var finished: Boolean = false
    var listener: Listener? = null

    init {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close the dialog; only the buttons do.
        setCancelable(false)
        setContentView(View.inflate(context, R.layout.base_dialog_build_info, null))
        findViewById<ProgressBar>(R.id.base_dialog_build_info_pb).visibility = View.VISIBLE
        findViewById<TextView>(R.id.base_dialog_build_info_tv_retry).visibility = View.GONE
        // Lets the user scroll the log by touch; appendLine also scrolls it with scrollTo.
        findViewById<TextView>(R.id.base_dialog_build_info_tv_content).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.base_dialog_build_info_tv_retry).setOnClickListener(ClickListener(0, this))
        findViewById<TextView>(R.id.base_dialog_build_info_tv_cancel).setOnClickListener(ClickListener(1, this))
    }


    fun appendLine(content: String) {
        // Also shows the progress bar again and hides retry, undoing an earlier setFinished so a
        // retried run looks busy.
        findViewById<TextView>(R.id.base_dialog_build_info_tv_content).post {
            findViewById<ProgressBar>(R.id.base_dialog_build_info_pb).visibility = View.VISIBLE
            findViewById<TextView>(R.id.base_dialog_build_info_tv_retry).visibility = View.GONE
            findViewById<TextView>(R.id.base_dialog_build_info_tv_content).append("$content\n")
            // layout stays null until the view has been laid out; in that case no scrolling is
            // done.
            if (findViewById<TextView>(R.id.base_dialog_build_info_tv_content).layout != null) {
                // Total text height minus the view's height; e.g. 20 lines of 40 px in a 600 px
                // view gives 800 - 600 = 200, so the view scrolls down 200 px and the last line
                // stays at the bottom.
                val overflow: Int =
                    findViewById<TextView>(R.id.base_dialog_build_info_tv_content).layout.getLineTop(
                        findViewById<TextView>(R.id.base_dialog_build_info_tv_content).lineCount) - findViewById<TextView>(R.id.base_dialog_build_info_tv_content).height
                if (overflow > 0) {
                    findViewById<TextView>(R.id.base_dialog_build_info_tv_content).scrollTo(0, overflow)
                } else {
                    findViewById<TextView>(R.id.base_dialog_build_info_tv_content).scrollTo(0, 0)
                }
            }
        }
    }

    fun clearContent() {
        findViewById<TextView>(R.id.base_dialog_build_info_tv_content).post {
            findViewById<TextView>(R.id.base_dialog_build_info_tv_content).text = ""
        }
    }

    fun setFinished(finished: Boolean) {
        findViewById<TextView>(R.id.base_dialog_build_info_tv_content).post {
            this.finished = finished
            findViewById<ProgressBar>(R.id.base_dialog_build_info_pb).visibility = View.GONE
            findViewById<TextView>(R.id.base_dialog_build_info_tv_retry).visibility = View.VISIBLE
            if (finished) {
                findViewById<TextView>(R.id.base_dialog_build_info_tv_retry).text =
                    context.getString(R.string.build_finish)
                findViewById<TextView>(R.id.base_dialog_build_info_tv_cancel).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.base_dialog_build_info_tv_retry).text =
                    context.getString(R.string.build_retry)
                findViewById<TextView>(R.id.base_dialog_build_info_tv_cancel).visibility =
                    View.VISIBLE
            }
        }


    }


    override fun show() {
        super.show()
        val window: Window = window!!
        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // About 81% of screen width; a 1080 px screen gives 872 px.
        params.width = (ScreenUtils.getScreenWidth(context) * 303 / 375).toInt()
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = params
    }

    /**
     * Action 0 is the retry/finish button, 1 is the cancel button.
     */
    class ClickListener(private val action: Int, private val dialog: BuildInfoDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // The dialog is dismissed before onFinish, so the listener runs with it
                    // already closed.
                    if (dialog.finished) {
                        dialog.dismiss()
                        dialog.listener?.onFinish()
                    } else {
                        dialog.listener?.onRetry()
                    }
                }
                1 -> {
                    dialog.dismiss()
                }
                else -> {
                    throw  NullPointerException()
                }
            }
        }
    }

    interface Listener {
        fun onRetry()
        fun onFinish()
    }
}
