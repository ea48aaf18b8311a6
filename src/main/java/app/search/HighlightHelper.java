/*
 * Prepares a Lucene Highlighter for one query. SimpleHTMLEncoder escapes the text,
 * SimpleHTMLFormatter wraps matched terms in tags, and a span-aware fragmenter cuts fragments of
 * about 120 characters. The two patterns help tidy produced snippets.
 */
package app.search;

import java.util.regex.Pattern;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleHTMLEncoder;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.search.highlight.SimpleSpanFragmenter;

/**
 * 高亮辅助类。
 */
public class HighlightHelper {

    public static final Pattern newline = Pattern.compile("\\n");
    /**
     * Matches a leading run of whitespace or punctuation but excludes '<', so a snippet starting
     * with a highlight tag keeps that tag.
     */
    public static final Pattern leadingPunctuation = Pattern.compile("^[\\s\\p{Punct}&&[^<]]+");

    public final Highlighter highlighter;
    public final QueryScorer scorer;
    public final Analyzer analyzer;
    public int maxFragmentLength;

    public HighlightHelper(Query query, Analyzer analyzer) {
        this.analyzer = analyzer;

        // HTML格式化器
        SimpleHTMLFormatter formatter = new SimpleHTMLFormatter();
        // 编码器
        SimpleHTMLEncoder encoder = new SimpleHTMLEncoder();
        // query记分器
        scorer = new QueryScorer(query);
        // 设置高亮器
        highlighter = new Highlighter(formatter, encoder, scorer);
        // 设置片段
        maxFragmentLength = 120;
        // The fragmenter captures 120 now. Changing maxFragmentLength later does not resize
        // fragments.
        Fragmenter fragmenter = new SimpleSpanFragmenter(scorer, maxFragmentLength);
        highlighter.setTextFragmenter(fragmenter);
    }

}
