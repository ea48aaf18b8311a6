/*
 * Immutable value holder for one indexed source file: its name, size in bytes, path and text.
 * IndexBuilder fills it while walking files, and DocumentIndexWriter turns it into Lucene fields.
 */
package app.index;

/**
 * 业务文档。
 */
public class BusinessDocument {

    public final String fileName;
    public final long fileSize;
    public final String filePath;
    /**
     * Can be null when reading the file failed. The writer then stores no content field for that
     * document.
     */
    public final String fileContent;

    public BusinessDocument(String fileName, long fileSize, String filePath, String fileContent) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileContent = fileContent;
    }

    @Override
    public String toString() {
        return "BusinessDocument{" +
                "fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", filePath='" + filePath + '\'' +
                ", fileContent='" + fileContent + '\'' +
                '}';
    }
}
