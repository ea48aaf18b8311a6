package org.lukhnos.portmobile.file;

/**
 * Stand-in for the mobile file port's visit result (not served).
 */
public enum FileVisitResult {
    CONTINUE, TERMINATE, SKIP_SUBTREE, SKIP_SIBLINGS
}
