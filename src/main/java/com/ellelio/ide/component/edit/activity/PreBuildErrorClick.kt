/*
 * Click handler that turns the build event's collected output into error tips and shows them in a
 * dialog. The coroutine runs on the activity with the application's exception handler. Parsing and
 * message trimming run on the default dispatcher, and the dialog is created and shown after
 * withContext returns to the launching context. The list goes into the dialog's arguments under
 * the key "data".
 */
package com.ellelio.ide.component.edit.activity

import android.os.Bundle
import android.os.Parcelable
import com.ellelio.ide.system.event.BuildEvent
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.component.edit.bean.BuildErrorTipsBean
import com.ellelio.ide.component.edit.fragment.EditErrorTipDialogFragment
import com.ellelio.ide.system.BusinessSystemManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.StringReader

class PreBuildErrorClick(
    private val activity: CodeEditActivity,
    private val event: BuildEvent
) : (Int) -> Job {
    override fun invoke(state: Int): Job {
        return activity.launch(AndroidIDEApplication.exceptionHandler)
            {
                val list = withContext(Dispatchers.Default) {
                    mutableListOf<BuildErrorTipsBean>().apply {
                        // event.data is cast to StringBuilder, so any other type throws inside the
                        // coroutine and reaches the exception handler.
                        activity.buildErrorParse.value.parse((event.data as StringBuilder).toString())
                            .forEach {
                                // Each message drops everything up to the project's folder path.
                                // For example, "<projectsRoot>/demo/src/A.java:3: error" becomes
                                // "src/A.java:3: error" for project demo. A message without that
                                // prefix is kept whole.
                                add(
                                    BuildErrorTipsBean(
                                        message = it.substringAfter(
                                            BusinessSystemManager.instance.ulaFiles.projectsRootDir.absolutePath + "/" + activity.projectBean.name + "/"
                                        )
                                    )
                                )
                            }
                    }
                }
                EditErrorTipDialogFragment().apply {
                    val bundle = Bundle().apply {
                        this.putParcelableArrayList("data", list as ArrayList<out Parcelable>)
                    }
                    arguments = bundle
                }.show(
                    activity.supportFragmentManager,
                    EditErrorTipDialogFragment::class.java.simpleName
                )
            }
    }

}
