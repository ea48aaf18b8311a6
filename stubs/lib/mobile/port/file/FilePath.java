package lib.mobile.port.file;

import java.io.File;

/**
 * Stand-in for the mobile file-path port (not served): a path over java.io.File.
 */
public class FilePath {
    public final File file;

    public FilePath(String path) {
        this(new File(path));
    }

    public FilePath(File file) {
        this.file = file;
    }

    public FilePath resolve(String child) {
        return new FilePath(new File(file, child));
    }
}
