/*
 * Wraps a Lucene IndexWriter that works on the "main" subdirectory under an index root. Each
 * BusinessDocument becomes a Lucene document with stored text fields for name, path and content,
 * plus a stored long and a doc-values field for size. Every addDocument call commits before
 * returning, so each added file is persisted on its own. close releases the writer and the
 * directory write lock it holds.
 */
package app.index;

import java.io.IOException;

import lib.mobile.port.file.FilePath;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.en.EnglishAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * 索引写入器。
 */
public class DocumentIndexWriter implements AutoCloseable {

    public final IndexWriter writer;

    /**
     * 创建一个新的索引写入器。
     *
     * @param indexDirectory 存放索引的根目录
     * @param create         false=在现有索引上创建新索引；true=现有索引“合并”并添加新文档。
     * @throws IOException 创建索引写入器失败异常
     */
    public DocumentIndexWriter(String indexDirectory, boolean create) throws IOException {
        FilePath indexPath = new FilePath(indexDirectory);
        Analyzer analyzer = new EnglishAnalyzer();
        // SearchIndexReader and the suggester builder open this same "main" subdirectory. It must
        // stay in step with them.
        Directory indexDir = FSDirectory.open(indexPath.resolve("main").file.toPath());

        IndexWriterConfig indexConfig = new IndexWriterConfig(analyzer);
        // With true the mode is CREATE_OR_APPEND, which keeps existing documents. With false the
        // mode is CREATE, which replaces any existing index in the directory. buildIndex passes
        // false.
        if (create) {
            indexConfig.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
        } else {
            indexConfig.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        }
        writer = new IndexWriter(indexDir, indexConfig);
    }

    /**
     * 添加文档至索引。
     *
     * @param doc 业务文档
     */
    public void addDocument(BusinessDocument doc) throws IOException {
        Field.Store stored = Field.Store.YES;
        // The fields are created with empty values and filled per document below. Only the fields
        // that receive a value are added.
        Field strName = new TextField("file_name", "", stored);
        Field lngSize = new LongField("file_size", 0L, stored);
        // The same file_size name carries two fields. The LongField is used for stored and point
        // values, and the NumericDocValuesField gives per-document values that sorting on size can
        // read.
        Field lngDocValue = new NumericDocValuesField("file_size", 0L);
        Field strPath = new TextField("file_path", "", stored);
        Field strContent = new TextField("file_content", "", stored);

        Document document = new Document();
        // A null or empty name, path or content is left out entirely, so such documents lack that
        // field. Size is always added, even when it is zero.
        if (null != doc.fileName && !doc.fileName.isEmpty()) {
            strName.setStringValue(doc.fileName);
            document.add(strName);
        }

        lngSize.setLongValue(doc.fileSize);
        document.add(lngSize);

        lngDocValue.setLongValue(doc.fileSize);
        document.add(lngDocValue);

        if (null != doc.filePath && !doc.filePath.isEmpty()) {
            strPath.setStringValue(doc.filePath);
            document.add(strPath);
        }

        if (null != doc.fileContent && !doc.fileContent.isEmpty()) {
            strContent.setStringValue(doc.fileContent);
            document.add(strContent);
        }

        // 将文档添加至索引
        writer.addDocument(document);
        /* 持久化 */
        writer.commit();
    }

    @Override
    public void close() throws Exception {
        writer.close();
    }
}
