/*
 * Builds the search index from a source tree. It first collects .gitignore entries from the whole
 * tree into a shared static list, then walks the tree again and indexes every non-ignored file
 * whose extension is listed. Optionally it then rebuilds an infix suggester from the content field
 * of the finished main index. The static lists are shared state, so concurrent builds would
 * overwrite each other's ignore set.
 */
package app.index;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.search.DeleteFileVisitor;
import lib.mobile.port.file.FilePath;
import app.kit.base.util.CommonUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.en.EnglishAnalyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.suggest.DocumentDictionary;
import org.apache.lucene.search.suggest.InputIterator;
import org.apache.lucene.search.suggest.analyzing.AnalyzingInfixSuggester;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;

/**
 * 索引辅助类。
 */
public class IndexBuilder {

    /**
     * Extensions are compared without the dot and are case-sensitive, so "JAVA" is not indexed.
     */
    public static List<String> sourceExtensions = new ArrayList<>();

    static {
        sourceExtensions.add("java");
        sourceExtensions.add("kt");
        sourceExtensions.add("xml");
        sourceExtensions.add("cpp");
        sourceExtensions.add("c");
        sourceExtensions.add("cc");
    }

    /**
     * Holds absolute path strings built from .gitignore lines. buildIndex clears it before each
     * build.
     */
    public static List<String> ignoredPaths = new ArrayList<>();

    /**
     * Recurses depth-first through every subdirectory. Each .gitignore found adds its entries. An
     * unreadable directory, where listFiles returns null, is skipped silently.
     */
    public static void collectIgnoreFiles(String filePath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (null == files) return;

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                collectIgnoreFiles(files[i].getAbsolutePath());
            } else {
                String name = files[i].getName();
                if (".gitignore".equals(name)) {
                    List<String> ignoreFiles = loadIgnoreFiles(files[i].getAbsolutePath());
                    ignoredPaths.addAll(ignoreFiles);
                }
            }
        }
    }

    private static List<String> loadIgnoreFiles(String filePath) {
        List<String> files = new ArrayList<>();
        File f = new File(filePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));

            // The base directory is taken from the last "/" in the .gitignore path. For example,
            // "/repo/app/.gitignore" gives "/repo/app".
            int index = filePath.lastIndexOf("/");
            String dir = "";
            if (-1 != index) {
                dir = filePath.substring(0, index);
            }

            String line;
            while (null != (line = reader.readLine())) {
                // Entries are joined onto the base directory. With base "/repo/app", "/build"
                // gives "/repo/app/build" and "build" gives "/repo/app/build" on a "/" separator.
                // A blank line yields the directory itself plus a trailing separator. No pattern
                // syntax is interpreted.
                if (line.indexOf("/") == 0) {
                    files.add(dir + line);
                } else {
                    files.add(dir + File.separator + line);
                }
            }
        } catch (Exception e) {
            // A read failure is only logged. The entries read so far are still returned.
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return files;
    }

    /**
     * The writer is opened with false, which means CREATE mode, so each build starts from an empty
     * main index.
     */
    public static void buildIndex(String resourceDirectory, String indexDirectory, boolean createSuggester) throws Exception {
        DocumentIndexWriter indexWriter = new DocumentIndexWriter(indexDirectory, false);
        // 要忽略的文件
        ignoredPaths.clear();
        // Ignore entries must be collected before indexing, because indexFiles consults
        // ignoredPaths at every level.
        collectIgnoreFiles(resourceDirectory);
        // 索引源文件
        indexFiles(indexWriter, resourceDirectory);
        // The writer must be closed before the suggester reads "main". Closing releases the write
        // lock, and every document was already committed.
        indexWriter.close();

        if (createSuggester) {
            FilePath indexPath = new FilePath(indexDirectory);

            // 重建词典
            FilePath suggestionPath = indexPath.resolve("suggestion");
            // Old suggestion files are deleted so the suggester is rebuilt from scratch rather
            // than added onto.
            if (suggestionPath.file.exists()) {
                CommonUtils.walkFileTree(suggestionPath, new DeleteFileVisitor());
            }

            Analyzer analyzer = new EnglishAnalyzer();
            Directory dir = FSDirectory.open(indexPath.resolve("suggestion").file.toPath());
            AnalyzingInfixSuggester suggester = new AnalyzingInfixSuggester(dir, analyzer);

            Directory dictDirectory = FSDirectory.open(indexPath.resolve("main").file.toPath());
            IndexReader reader = DirectoryReader.open(dictDirectory);
            // Suggestions come from each document's stored file_content with no weight field.
            // Documents lacking that field are not offered.
            DocumentDictionary dict = new DocumentDictionary(reader, "file_content", null);
            InputIterator iterator = dict.getEntryIterator();
            BytesRef textBufferRef;
            Set<BytesRef> textBufferRefSet = new HashSet<>();
            // Identical contents are added only once. Every entry gets weight 0 and no payload or
            // contexts.
            while (null != (textBufferRef = iterator.next())) {
                // 消除重复计数
                if (textBufferRefSet.contains(textBufferRef)) continue;
                textBufferRefSet.add(textBufferRef);

                // 添加搜索项
                suggester.add(textBufferRef, null, 0, null);
            }
            // 关闭资源
            reader.close();
            // 提交搜索建议
            suggester.commit();
            suggester.close();
        }
    }

    /**
     * 索引文件。
     *
     * @param indexWriter 文档索引写入器
     */
    public static void indexFiles(DocumentIndexWriter indexWriter, String rootPath) {
        File file = new File(rootPath);
        File[] files = file.listFiles();
        if (null == files) return;

        for (int i = 0; i < files.length; i++) {
            // Only an exact match between an absolute path and an ignore entry skips it. A
            // matching directory skips its whole subtree.
            if (ignoredPaths.contains(files[i].getAbsolutePath())) continue;
            if (files[i].isDirectory()) {
                indexFiles(indexWriter, files[i].getAbsolutePath());
            } else {
                // 确定文件名
                String fileName = files[i].getName();
                // 过滤非源文件
                String shortName = "";
                if (null != fileName && !fileName.isEmpty()) {
                    // For example, "Main.java" gives dotPos 4 and separatorPos -1, so shortName is
                    // "java" and the file is kept. "README" has no dot, so shortName stays "" and
                    // the file is skipped.
                    int dotPos = fileName.lastIndexOf('.');
                    int separatorPos = fileName.lastIndexOf(File.separator);
                    if (dotPos != -1 && separatorPos < dotPos) {
                        shortName = fileName.substring(dotPos + 1);
                    }
                }
                if (!sourceExtensions.contains(shortName)) continue;

                // 文件大小
                long fileSize = files[i].length();
                // 文件路径
                String filePath = files[i].getPath();
                File f = files[i];
                byte[] fileContentReference = null;
                // 读取文件内容
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(f), 512 * 1024)) {
                    try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                        int len;
                        byte[] bytes = new byte[512 * 1024];
                        while (-1 != (len = in.read(bytes, 0, bytes.length))) {
                            output.write(bytes, 0, len);
                        }
                        fileContentReference = output.toByteArray();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 文件内容
                String fileContent = null;
                if (null != fileContentReference) {
                    // Bytes are decoded with the platform default charset.
                    fileContent = new String(fileContentReference);
                }
                // 构造实体
                BusinessDocument doc = new BusinessDocument(fileName, fileSize, filePath, fileContent);
                // A failed add is logged and the walk continues with the next file.
                try {
                    indexWriter.addDocument(doc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
