/*
 * When run, overwrites the model's file with content.toString() and replaces all of its previous
 * text; writeText uses UTF-8 by default.
 */
package app.edit.file

import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.fragment.FileCodeChildFragment
import h.a.a.a.d.c

class FileWriteRunnable(@JvmField val fileModel: CommonFileModel,
                        fragment: FileCodeChildFragment,
                        @JvmField val content: c) : Runnable {
    override fun run() {
        fileModel.file.writeText(content.toString())
    }
}
