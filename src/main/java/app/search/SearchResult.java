/*
 * Holds the documents found by a search and the highlighter for that query. Of the constructor's
 * arguments, only these two are kept.
 */
package app.search;

import java.util.List;

import app.index.BusinessDocument;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;

public class SearchResult {

    public List<BusinessDocument> documents;
    public HighlightHelper highlightHelper;

    public SearchResult(int numHits, List<BusinessDocument> docs, ScoreDoc scoreDoc, Query query, Sort sort, HighlightHelper highlightHelper) {
        this.documents = docs;
        this.highlightHelper = highlightHelper;
    }
}
