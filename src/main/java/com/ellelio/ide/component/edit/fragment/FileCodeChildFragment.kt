/*
 * Shows one file in an editor tab and asks for a fresh build each time its text changes.
 * newFragment stores the file model and tab position as arguments, and setupEditor reads them back
 * before it loads the file text, a language, a text size and a colour scheme into the editor. The
 * listener that setupEditor registers sends each change through restartBuild, which notifies the
 * parent FileCodeFragment, passes the content to the activity's projectBuilder and then calls
 * preBuild. onEvent receives bus events on the main thread and acts on an event only when its data
 * equals this tab's position.
 */
package com.ellelio.ide.component.edit.fragment

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import com.ellelio.ide.base.BaseFragment
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.edit.activity.PreBuildLineListener
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.bean.FileType
import com.ellelio.ide.system.BusinessSystemManager
import app.util.SpUtils
import ide.core.shared.module.edit.event.AppEvent
import io.github.rosemoe.editor.widget.CodeEditor
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FileCodeChildFragment : BaseFragment() {
    companion object {
        /**
         * The keys "data" and "position" must match the ones setupEditor reads, and position is
         * the value that onEvent compares with event data.
         */
        fun newFragment(model: CommonFileModel, position: Int) = FileCodeChildFragment().apply {
            arguments = android.os.Bundle().apply {
                putParcelable("data", model)
                putInt("position", position)
            }
        }
    }


    private var fileModel: CommonFileModel? = null
    /**
     * Stays -1 until setupEditor reads the arguments.
     */
    private var position: Int = -1

    /**
     * 重新编译
     */
    private fun restartBuild(content: h.a.a.a.d.c?) {
        (parentFragment as? FileCodeFragment)?.undoRedoStateChange()
        // The parent is notified even when content is null, but a null content skips both addFile
        // and preBuild.
        if (content != null) {
            fileModel?.let { commonFileModel ->
                AndroidIDEApplication.asyncPipeline.asyncOnce {
                    // The cast throws ClassCastException unless the fragment is hosted by a
                    // CodeEditActivity.
                    val activity: CodeEditActivity = context as CodeEditActivity
                    activity.projectBuilder.addFile(commonFileModel, this, content)
                }
                (context as CodeEditActivity).projectBuilder.preBuild(
                    (context as CodeEditActivity).projectBean, BusinessSystemManager.instance.filesystem.id,
                    PreBuildLineListener
                )
            }
        }
    }

    // The event data holds the position of the tab the command is meant for
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvent?) {
        if (event != null) {
            when (event.code) {
                // Each handled code casts event.data to Int, so an event carrying any other data
                // type throws here.
                30001 -> {
                    val position = event.data as Int
                    // Only the tab whose stored position matches the event reacts, so the other
                    // open tabs ignore the same event.
                    if (position == this.position) {
                        requireView().findViewById<CodeEditor>(R.id.edit_fragment_child_file_code_editor)
                            .R()
                    }
                }
                30002 -> {
                    val position = event.data as Int
                    if (position == this.position) {
                        requireView().findViewById<CodeEditor>(R.id.edit_fragment_child_file_code_editor)
                            .K()
                    }
                }
            }
        }
    }

    override fun setupEditor() {
        // With no arguments, fileModel stays null and position stays -1.
        arguments?.let { bundle ->
            this.fileModel = bundle.getParcelable("data")
            this.position = bundle.getInt("position")
        }

        // Without a file model the editor is left unconfigured.
        this.fileModel?.let { commonFileModel ->
            val editView: CodeEditor =
                requireView().findViewById(R.id.edit_fragment_child_file_code_editor)

            editView.setTypefaceText(Typeface.MONOSPACE)
            editView.isOverScrollEnabled = false
            val defaultLanguageModel = h.a.a.a.b.d.b()
            editView.setEditorLanguage(
                when (commonFileModel.fileType) {
                    FileType.JAVA -> {
                        h.a.a.a.b.d.b()
                    }
                    else -> {
                        defaultLanguageModel
                    }
                }
            )

            // readText reads the whole file as UTF-8 and throws if the path cannot be read, which
            // aborts the rest of the setup.
            editView.setText(File(commonFileModel.path).readText())
            editView.setTextSize(14f)

            // The stored "key_theme" flag chooses between the two colour schemes and defaults to
            // false, which gives c0.b().
            if (SpUtils.getInstance().prefs.getBoolean("key_theme", false)) {
                editView.colorScheme = h.a.a.a.f.c0.a()
            } else {
                editView.colorScheme = h.a.a.a.f.c0.b()
            }

            // The callbacks that carry insertedContent and deletedContent both lead to
            // restartBuild, so any change to the text triggers a build, while d does nothing.
            editView.text.a(object : h.a.a.a.d.e {
                override fun d(content: h.a.a.a.d.c?) {
                }

                override fun a(
                    content: h.a.a.a.d.c?, startLine: Int, startColumn: Int, endLine: Int,
                    endColumn: Int, insertedContent: CharSequence?
                ) {
                    restartBuild(content)
                }

                override fun b(
                    content: h.a.a.a.d.c?, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int,
                    deletedContent: CharSequence?
                ) {
                    restartBuild(content)
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.edit_fragment_child_file_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isViewCacheEnabled(): Boolean {
        return true
    }
}
