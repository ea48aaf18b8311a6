/*
 * File-tree visitor that deletes each visited file. It also deletes a file when visiting it fails,
 * and always returns CONTINUE, so the walk goes on past failures. buildIndex uses it to clear the
 * suggestion directory.
 */
package app.search;

import java.io.IOException;

import lib.mobile.port.file.FilePath;
import lib.mobile.port.file.FileTreeVisitor;
import lib.mobile.port.file.attribute.FileAttributes;
import org.lukhnos.portmobile.file.FileVisitResult;

/**
 * 删除关联的文件。
 */
public class DeleteFileVisitor extends FileTreeVisitor {

    @Override
    public FileVisitResult visitFile(Object file, FileAttributes attributes) throws IOException {
        ((FilePath) file).file.delete();
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Object file, IOException exc) throws IOException {
        ((FilePath) file).file.delete();
        return FileVisitResult.CONTINUE;
    }
}
