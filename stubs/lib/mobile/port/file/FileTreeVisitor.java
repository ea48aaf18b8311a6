package lib.mobile.port.file;

import java.io.IOException;

import lib.mobile.port.file.attribute.FileAttributes;
import org.lukhnos.portmobile.file.FileVisitResult;

/**
 * Stand-in for the mobile file-path port's tree visitor (not served): each callback gets a
 * FilePath and goes on by default.
 */
public abstract class FileTreeVisitor {
    public FileVisitResult preVisitDirectory(Object dir, FileAttributes attributes) throws IOException {
        return FileVisitResult.CONTINUE;
    }

    public FileVisitResult visitFile(Object file, FileAttributes attributes) throws IOException {
        return FileVisitResult.CONTINUE;
    }

    public FileVisitResult visitFileFailed(Object file, IOException exc) throws IOException {
        return FileVisitResult.CONTINUE;
    }

    public FileVisitResult postVisitDirectory(Object dir, IOException exc) throws IOException {
        return FileVisitResult.CONTINUE;
    }
}
