/*
 * Shows build error messages in a dialog sized relative to the screen. The adapter is created
 * empty in onViewCreated and then filled from the "data" parcelable list in the fragment
 * arguments, so callers must put the tips there before the dialog is shown. A decoration adds
 * spacing below each data row.
 */
package com.ellelio.ide.component.edit.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kit.base.util.CommonUtils
import app.util.ScreenUtils
import com.ellelio.ide.R
import com.ellelio.ide.component.edit.adapter.EditErrorTipsAdapter
import com.ellelio.ide.component.edit.bean.BuildErrorTipsBean

class EditErrorTipDialogFragment : DialogFragment() {

    /**
     * Assigned in onViewCreated, so reading it before the view exists throws.
     */
    lateinit var editErrorTipsAdapter:EditErrorTipsAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialogWindow = dialog?.window
        val params = dialogWindow?.attributes
        // The size is set here, after the dialog exists, to 3.5/4 of the screen width and half the
        // height: a 1080×1920 screen gives a 945×960 dialog.
        params?.width = (ScreenUtils.getScreenWidth(context) * 3.5f / 4).toInt()
        params?.height = (ScreenUtils.getScreenHeight(context) * 2f / 4).toInt()
        dialogWindow?.attributes = params
        // The transparent window background lets the layout's own background show through.
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.edit_dialog_error_tips, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.edit_dialog_error_tips_recycler_view).run {

            layoutManager = LinearLayoutManager(context)
            editErrorTipsAdapter = EditErrorTipsAdapter(mutableListOf())
            adapter = editErrorTipsAdapter

            addItemDecoration(object : RecyclerView.ItemDecoration() {

                private val spacing = CommonUtils.dp2px(10f)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Subtracting the header count makes position an index into the data list.
                    val position = parent.getChildAdapterPosition(view) -
                            editErrorTipsAdapter.headerLayoutCount

                    // Only data rows get bottom spacing. Headers, footers and NO_POSITION, which
                    // stays negative after the subtraction, are skipped.
                    if (position < editErrorTipsAdapter.data.size && position >= 0) {

                        outRect.bottom = spacing
                    }
                }
            })
        }
        // A missing argument or key leaves the list empty, and setList replaces any current data.
        arguments?.getParcelableArrayList<BuildErrorTipsBean>("data")?.let {
            editErrorTipsAdapter.setList(it)
        }
    }
}
