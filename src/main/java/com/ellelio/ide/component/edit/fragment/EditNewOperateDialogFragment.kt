/*
 * Asks for the name of a new file or directory and passes it to a listener. newInstance stores the
 * type in the arguments and shows the dialog at once. onViewCreated reads the type back and sets
 * the input hint, where 1 means file and 2 means directory. The OK button reports the type and the
 * text only when the trimmed text is not empty. The listener is a plain field, so it must be set
 * on the returned instance and is not restored if the fragment is recreated.
 */
package com.ellelio.ide.component.edit.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellelio.ide.R

class EditNewOperateDialogFragment : DialogFragment() {

    interface OperateListener {
        fun onOperate(type: Int, text: String)
    }

    companion object {
        fun newInstance(
            fragmentManager: FragmentManager,
            type: Int
        ): EditNewOperateDialogFragment {
            val fragment = EditNewOperateDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            // The dialog is shown before it is returned. The listener is read only at click time,
            // so setting it on the returned fragment afterwards still works.
            fragment.show(fragmentManager, "EditNewOperateDialogFragment")
            return fragment
        }
    }

    /**
     * Stays -1 until onViewCreated reads the argument. Any value other than 1 or 2 leaves the hint
     * unset.
     */
    var operateType: Int = -1

    var operateListener: OperateListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialogWindow = dialog?.window
        val params = dialogWindow?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = params
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.edit_dialog_new_operate, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.run {
            operateType = getInt("type", -1)
        }
        when(operateType){
            1->{
                view.findViewById<EditText>(R.id.edit_dialog_new_operate_et).hint="New File"
            }
            2->{
                view.findViewById<EditText>(R.id.edit_dialog_new_operate_et).hint="New Directory"
            }
        }

        view.findViewById<TextView>(R.id.edit_dialog_new_operate_tv_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val str = view.findViewById<EditText>(R.id.edit_dialog_new_operate_et).text
                // Whitespace-only input is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(str.trim())){
                    // The dialog is dismissed before the callback runs. The reported text is the
                    // untrimmed input, so " a " is passed on as " a ".
                    dismiss()
                    operateListener?.onOperate(operateType,view.findViewById<EditText>(R.id.edit_dialog_new_operate_et).text.toString())
                }
            }

        })

    }
}
