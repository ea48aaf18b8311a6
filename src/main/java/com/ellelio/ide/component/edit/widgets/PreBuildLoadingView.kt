/*
 * Shows a pre-build loading indicator that callers drive by passing state codes to
 * setLoadingState. Start shows a spinner, error swaps it for a tappable tips icon that reports
 * back to the listener, and stop or success hide the whole view.
 */
package com.ellelio.ide.component.edit.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.ellelio.ide.R

/**
 * State codes read by setLoadingState; any other value falls to the empty else branch and changes
 * nothing.
 */
const val MSG_STOP = 50001
const val MSG_ERROR = 50002
const val MSG_START = 50003
const val MSG_SUCCESS = 50004

class PreBuildLoadingView(context: Context, attribute: AttributeSet) : FrameLayout(context, attribute) {

    init {
        // Inflates into this FrameLayout itself, so the findViewById lookups below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.edit_layout_prebuild_loading, this)
    }

    /**
     * listener runs only when the tips icon is tapped after an error; its return value is ignored.
     */
    fun setLoadingState(state: Int, listener: (state: Int)->Any) {
        when(state) {
            MSG_STOP -> {
                visibility = View.GONE;
            }

            MSG_ERROR -> {
                visibility = View.VISIBLE;
                findViewById<ProgressBar>(R.id.edit_layout_prebuild_loading_pb_build_loading).visibility = View.GONE
                findViewById<ImageView>(R.id.edit_layout_prebuild_loading_iv_tips).visibility = View.VISIBLE
                // Tapping the tips icon reports the error state back to the caller
                findViewById<ImageView>(R.id.edit_layout_prebuild_loading_iv_tips).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // state is always MSG_ERROR here; a later error call replaces this click
                        // listener.
                        listener(state)
                    }

                })
            }

            MSG_START -> {
                visibility = View.VISIBLE;
                findViewById<ProgressBar>(R.id.edit_layout_prebuild_loading_pb_build_loading).visibility = View.VISIBLE
                // Hides a tips icon left visible by an earlier error.
                findViewById<ImageView>(R.id.edit_layout_prebuild_loading_iv_tips).visibility = View.GONE

            }

            MSG_SUCCESS -> {
                visibility = View.GONE;
            }
            else -> {}
        }
    }


}
