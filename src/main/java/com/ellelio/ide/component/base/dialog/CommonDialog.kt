/*
 * A non-cancelable dialog built from one layout holding a title, a scrollable content area and a
 * row of buttons. The caller fills in the title and content, adds buttons one at a time in display
 * order, then calls show. Empty title or content is hidden, and the remaining parts get extra top
 * margins to fill the gap. The buttons share the row width, and show sizes the window to a fixed
 * fraction of the screen width.
 */
package com.ellelio.ide.component.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.util.ScreenUtils
import app.kit.base.util.CommonUtils
import com.ellelio.ide.R

class CommonDialog(context: Context) : Dialog(context) {
    enum class STYLE {
        CANCEL_GRAY, CONFIRM_RED, CONFIRM_BLUE
    }

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The back key and outside touches do not dismiss the dialog, so the button listeners must
        // dismiss it themselves.
        setCancelable(false)
        setContentView(View.inflate(context, R.layout.base_widget_common_dialog, null))
        val sv: ScrollView = findViewById(R.id.sv_base_widget_common_dialog_content)
        sv.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun setTitleAndContent(title: String, content: String) {
        // With no title, the content takes a 28dp top margin instead. If both strings are empty,
        // the title and content are hidden and no margins change.
        if (title.isEmpty()) {
            findViewById<TextView>(R.id.tv_base_widget_common_dialog_title).visibility = View.GONE
            if (content.isNotEmpty()) findViewById<ScrollView>(R.id.sv_base_widget_common_dialog_content).apply {
                // The cast requires the parent to be a LinearLayout; any other parent throws
                // ClassCastException.
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = CommonUtils.dp2px(28f)
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_base_widget_common_dialog_title).text = title
        }

        // With content but no title, nothing here changes. With a title but no content, the title
        // and the button row each get a 32dp top margin.
        if (content.isEmpty()) {
            findViewById<ScrollView>(R.id.sv_base_widget_common_dialog_content).visibility = View.GONE
            if (title.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_base_widget_common_dialog_title).apply {
                    layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                        topMargin = CommonUtils.dp2px(32f)
                    }
                }
                findViewById<LinearLayout>(R.id.ll_base_widget_common_dialog_buttons).apply {
                    layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                        topMargin = CommonUtils.dp2px(32f)
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_base_widget_common_dialog_content).text = content
        }
    }

    fun addButton(btnStr: String, style: STYLE, listener: View.OnClickListener?) {
        val tv = TextView(context).apply {
            textSize = 16f
            gravity = Gravity.CENTER
            val vPadding = CommonUtils.dp2px(10f)
            setPadding(0, vPadding, 0, vPadding)
        }
        val params = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        ).apply {
            // The 1px base width plus weight 1 spreads the remaining row space evenly, so each
            // button gets about an equal share.
            width = 1
        }
        findViewById<LinearLayout>(R.id.ll_base_widget_common_dialog_buttons).apply {
            // Only buttons after the first get a 12dp left margin, which leaves gaps between
            // buttons but none before the first.
            if (childCount > 0) params.leftMargin = CommonUtils.dp2px(12f)
        }.addView(tv, params)
        // The click is forwarded to the given listener. A null listener makes the button do
        // nothing, and the dialog stays open.
        tv.setOnClickListener(ClickListenerWrapper(listener))
        when (style) {
            STYLE.CONFIRM_RED -> {
                tv.text = btnStr
                tv.setTextColor(context.resources.getColor(R.color.button_red_text))
                tv.setBackgroundResource(R.drawable.dialog_button_gray)
            }
            STYLE.CONFIRM_BLUE -> {
                tv.text = btnStr
                tv.setTextColor(context.resources.getColor(R.color.button_blue_text))
                tv.setBackgroundResource(R.drawable.dialog_button_blue)
            }
            STYLE.CANCEL_GRAY -> {
                tv.text = btnStr
                tv.setTextColor(context.resources.getColor(R.color.button_gray_text))
                tv.setBackgroundResource(R.drawable.dialog_button_gray)
            }
        }
    }

    override fun show() {
        // The window attributes are changed only after super.show, so they are copied from the
        // window as it is being shown.
        super.show()

        window!!.apply {
            val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
            // The existing attributes are copied, so only the dim flag and width differ from the
            // current ones.
            layoutParams.copyFrom(attributes)
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // dialog takes 303/375 of the screen width
            layoutParams.width = (ScreenUtils.getScreenWidth(context) * 303 / 375).toInt()
            // The transparent window background lets the inflated layout's own drawing show
            // without the default dialog frame.
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = layoutParams
        }
    }

    /**
     * A null listener is accepted so that buttons can be added without an action.
     */
    class ClickListenerWrapper(private val listener: View.OnClickListener?) : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onClick(v)
        }
    }
}
