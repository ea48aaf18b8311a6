package com.ellelio.ide.component.edit.widgets.edit_bar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.file.tabs.CodeEditBarAdapter
import app.file.tabs.CodeEditBarContext

/**
 * The symbol bar under the editor: a row of symbols; a tap hands the symbol to the adapter's
 * callbacks.
 */
class CodeEditConvenienceBottomBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    val adapter = CodeEditBarAdapter(context, CodeEditBarContext())

    init {
        adapter.recyclerView = recyclerView
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
