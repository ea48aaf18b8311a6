/*
 * Handles a picked symbol item: it finds the CodeEditor on the code page that is currently shown
 * and passes the item's value to that editor's cursor.
 */
package app.edit.menu

import androidx.viewpager2.widget.ViewPager2
import com.ellelio.ide.R
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import app.file.tabs.Item
import app.file.tabs.ResultCallback
import io.github.rosemoe.editor.widget.CodeEditor

class InsertSymbolListener (@JvmField val activity: CodeEditActivity) : ResultCallback<Any?> {
    override fun accept(obj: Any?) {
        // Throws ClassCastException if anything other than an Item arrives.
        val item: Item<*> = obj as Item<*>
        // Only items of type 10 insert text; any other item is ignored.
        if (item.type == 10) {
            var editor: CodeEditor? = null
            val fileCodeFragment = activity.fileCodeFragment
            if (fileCodeFragment != null) {
                val adapter = fileCodeFragment.fileViewPagerAdapter
                val viewPager2 = fileCodeFragment.requireView()
                        .findViewById<ViewPager2>(R.id.edit_fragment_file_code_view_pager)
                val pos = viewPager2.currentItem
                // Depends on the pager adapter's fragment map; if the current page's fragment was
                // never recorded there, no editor is found and nothing is inserted.
                val childFragment = adapter.fragments[pos]
                if (childFragment != null) {
                    editor = childFragment.requireView().findViewById(R.id.edit_fragment_child_file_code_editor)
                }
            }
            if (editor != null) {
                // item.value must be a CharSequence, or the cast throws.
                editor.getCursor().h(item.value as CharSequence, true)
            }
        }
    }
}
