/*
 * Opens a read-only view of the "main" index under an index root and pairs it with an
 * EnglishAnalyzer. The analyzer matches the one used at index time, so query terms are stemmed the
 * same way as the stored text. close releases the reader.
 */
package app.index;

import java.io.IOException;

import lib.mobile.port.file.FilePath;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.en.EnglishAnalyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * 读取文档索引。
 */
public class SearchIndexReader implements AutoCloseable {

    public final IndexReader reader;
    public final Analyzer analyzer;

    public SearchIndexReader(String indexDirectory) throws IOException {
        FilePath indexPath = new FilePath(indexDirectory);
        analyzer = new EnglishAnalyzer();
        Directory indexDir = FSDirectory.open(indexPath.resolve("main").file.toPath());
        reader = DirectoryReader.open(indexDir);
    }

    @Override
    public void close() throws Exception {
        reader.close();
    }
}
