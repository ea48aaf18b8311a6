package lib.mobile.port.file.attribute;

import java.io.File;

/**
 * Stand-in for the mobile file-path port's file attributes (not served): what java.io.File knows.
 */
public class FileAttributes {
    public final boolean isDirectory;
    public final long size;
    public final long lastModified;

    public FileAttributes(File file) {
        isDirectory = file.isDirectory();
        size = file.length();
        lastModified = file.lastModified();
    }
}
