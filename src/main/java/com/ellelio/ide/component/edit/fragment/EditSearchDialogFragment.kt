/*
 * Project search dialog backed by a Lucene index kept under the app's root folder at
 * index/<project folder name>. The index button builds that index on a background worker, then
 * refreshes the title on the UI thread. A search action in the input posts SearchDialogRunnable to
 * the same worker's handler. SearchHandler reads the input and radio choice, queries the index,
 * and posts the matches to the adapter on the view's thread. Tapping a match opens its file in
 * CodeEditActivity and closes the dialog.
 */
package com.ellelio.ide.component.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.edit.file.SearchDialogRunnable
import app.index.BusinessDocument
import app.index.IndexBuilder
import app.index.SearchIndexReader
import app.search.HighlightHelper
import app.search.SearchResult
import app.thread.BackgroundWorker
import com.ellelio.ide.R
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.edit.adapter.EditSearchAdapter
import com.ellelio.ide.component.edit.bean.SearchBean
import com.ellelio.ide.component.edit.manager.FileLoaderManager
import com.ellelio.ide.system.BusinessSystemManager
import org.apache.lucene.index.Term
import org.apache.lucene.queryparser.classic.QueryParser
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.search.Query
import org.apache.lucene.search.WildcardQuery
import java.io.File

/**
 * Search in the project: the index button builds the project's Lucene index, the input searches
 * file contents or file names in it, and a tapped hit opens its file.
 */
class EditSearchDialogFragment : DialogFragment() {
    val adapter = EditSearchAdapter()
    /**
     * The worker is created on the first index build or search, not when the dialog opens.
     */
    private val worker by lazy { BackgroundWorker("EditSearch") }

    /**
     * The host must be CodeEditActivity. Another host fails the cast, and a detached fragment
     * makes requireActivity throw.
     */
    private val projectPath get() = (requireActivity() as CodeEditActivity).projectBean.realPath

    /**
     * Only the last path segment is used. For example, realPath "/x/project/demo" gives
     * "<rootDir>/index/demo".
     */
    val indexDirectory
        get() = File(BusinessSystemManager.instance.ulaFiles.rootDir, "index/" + File(projectPath).name).path

    companion object {
        @JvmStatic
        fun getSearchHandler(fragment: EditSearchDialogFragment) = SearchHandler(fragment)
    }

    fun showAllowingLoss(manager: FragmentManager, tag: String) {
        // The dialog is added only when not yet added, so a repeated call does not add a second
        // copy. The commit runs at once even after state has been saved.
        if (!isAdded) manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
    }

    /** Says whether the project has an index to search. */
    fun updateSearchResultInfo() {
        // The title depends only on whether the index's "main" subfolder exists. It does nothing
        // while the dialog has no view.
        view?.findViewById<TextView>(R.id.edit_search_dialog_tv_title)?.setText(
            if (File(indexDirectory, "main").exists()) R.string.search_index_ready else R.string.search_no_index
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.edit_search_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.edit_search_dialog_recycler_view).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            (requireActivity() as CodeEditActivity).openFile(FileLoaderManager.instance.createFileModel(File(adapter.getItem(position).name)))
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.edit_search_dialog_bt_index).setOnClickListener {
            // Both paths are read here on the UI thread, so the worker never calls
            // requireActivity.
            val project = projectPath
            val index = indexDirectory
            worker.handler.post {
                IndexBuilder.buildIndex(project, index, true)
                // The title update is posted back to the view's thread because the build runs on
                // the worker.
                view.post { updateSearchResultInfo() }
            }
        }
        view.findViewById<EditText>(R.id.edit_search_dialog_et_input).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                worker.handler.post(SearchDialogRunnable(this))
            }
            true
        }
        updateSearchResultInfo()
    }

    /** Runs the search the dialog is set to and shows the hits. */
    class SearchHandler(private val fragment: EditSearchDialogFragment) {
        fun search(maxFragments: Int) {
            // The search quietly does nothing when the dialog has no view.
            val view = fragment.view ?: return
            val text = view.findViewById<EditText>(R.id.edit_search_dialog_et_input).text.toString().trim()
            val byContent = view.findViewById<RadioButton>(R.id.edit_search_dialog_radio_bt_content).isChecked
            // Empty input is checked first. An empty query therefore shows search_no_text even
            // when no index exists.
            val message = when {
                text.isEmpty() -> R.string.search_no_text
                !File(fragment.indexDirectory, "main").exists() -> R.string.search_no_index
                else -> null
            }
            // When a message is set, the index is not opened, and the empty list clears any
            // earlier results.
            val beans = if (message != null) emptyList() else find(text, byContent, maxFragments)
            // Title and adapter changes are posted to the view's thread, so search itself can run
            // on the worker.
            view.post {
                if (message != null) view.findViewById<TextView>(R.id.edit_search_dialog_tv_title).setText(message)
                fragment.adapter.setList(beans)
            }
        }

        /**
         * A content search parses the escaped text, so Lucene syntax characters such as "(" or "*"
         * count as literal text. A name search lowercases the text and wraps it in wildcards, so
         * "Main" becomes "*main*" against file_name.
         */
        private fun find(text: String, byContent: Boolean, maxFragments: Int): List<SearchBean> =
            SearchIndexReader(fragment.indexDirectory).use { index ->
                val query: Query = if (byContent) QueryParser("file_content", index.analyzer).parse(QueryParser.escape(text))
                else WildcardQuery(Term("file_name", "*" + text.lowercase() + "*"))
                val searcher = IndexSearcher(index.reader)
                // Only the 100 best-scoring hits are read.
                val hits = searcher.search(query, 100).scoreDocs
                val documents = hits.map { hit ->
                    searcher.doc(hit.doc).let {
                        // file_size must be a stored numeric field. Otherwise numericValue gives
                        // null and the conversion throws.
                        BusinessDocument(it.get("file_name"), it.getField("file_size").numericValue().toLong(), it.get("file_path"), it.get("file_content"))
                    }
                }
                val result = SearchResult(hits.size, documents, hits.lastOrNull(), query, null, HighlightHelper(query, index.analyzer))
                // Beans are built inside use, so highlighting runs before the index reader is
                // closed when the block returns.
                result.documents.map { doc ->
                    SearchBean().apply {
                        name = doc.filePath
                        // A content match shows up to maxFragments highlighted fragments joined by
                        // " … ", and missing content counts as empty text. A name match shows the
                        // file name.
                        content = if (byContent) result.highlightHelper.highlighter
                            .getBestFragments(index.analyzer, "file_content", doc.fileContent ?: "", maxFragments)
                            .joinToString(" … ") else doc.fileName
                    }
                }
            }
    }
}
