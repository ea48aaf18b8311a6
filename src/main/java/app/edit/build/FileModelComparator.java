/*
 * Orders CommonFileModel entries, first by directory versus file as foldersFirst chooses, then by
 * the field sortType selects. Without reverse each field sorts descending; with it, ascending. An
 * unknown sortType returns 0 after the folder step.
 */
package app.edit.build;

import com.ellelio.ide.component.edit.bean.CommonFileModel;
import com.ellelio.ide.component.edit.bean.SortType;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be CommonFileModel, otherwise the casts throw
 * ClassCastException.
 */
public class FileModelComparator implements Comparator {
    public boolean foldersFirst = true;
    public boolean reverse = false;
    public int sortType = SortType.LAST_MODIFY;

    public FileModelComparator(boolean foldersFirst, int sortType, boolean reverse) {
        this.foldersFirst = foldersFirst;
        this.reverse = reverse;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o1, Object o2) {
        CommonFileModel f1 = (CommonFileModel) o1;
        CommonFileModel f2 = (CommonFileModel) o2;
        // With foldersFirst a directory beats a file (-1); without it files come first. Two
        // directories or two files fall through to the field comparison.
        if (foldersFirst) {
            if (f1.isDirectory() && !f2.isDirectory()) {
                return -1;
            } else if (f2.isDirectory() && !f1.isDirectory()) {
                return 1;
            }
        } else {
            if (f1.isDirectory() && !f2.isDirectory()) {
                return 1;
            } else if (f2.isDirectory() && !f1.isDirectory()) {
                return -1;
            }
        }

        if (sortType == SortType.NAME) {
            if (reverse) {
                return ((f1.getName())).compareToIgnoreCase(f2.getName());
            } else {
                // Example: names "b" and "a" give compareToIgnoreCase 1, negated to -1, so "b"
                // sorts before "a".
                return -1 * ((f1.getName()).compareToIgnoreCase(f2.getName()));
            }
        } else if (sortType == SortType.LAST_MODIFY) {
            if (reverse) {
                return Long.compare(f1.getDate(), f2.getDate());
            } else {
                return -1 * Long.compare(f1.getDate(), f2.getDate());
            }
        } else if (sortType == SortType.SIZE) {
            // Mixed pairs already returned above, so a pair reaching here with a directory holds
            // two directories, ordered by name ascending whatever reverse says.
            if (f1.isDirectory() || f2.isDirectory()) {
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
            if (reverse) {
                return Long.compare((f1.getSize()), (f2.getSize()));
            } else {
                return -1 * Long.compare((f1.getSize()), (f2.getSize()));
            }
        } else if (sortType == SortType.EXTENSION) {
            if (f1.isDirectory() || f2.isDirectory()) {
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
            // The extension is the text after the last dot, lowercased; with no dot lastIndexOf
            // gives -1, so the whole name is used, e.g. "Makefile" becomes "makefile".
            String ext1 = ((f1.getName()).substring(f1.getName().lastIndexOf(".") + 1)).toLowerCase();
            String ext2 = ((f2.getName()).substring(f2.getName().lastIndexOf(".") + 1)).toLowerCase();
            // In both branches equal extensions are tie-broken by name in the same direction:
            // ascending with reverse, descending without.
            if (reverse) {
                int ext = ext1.compareTo(ext2);
                if (ext == 0) {
                    if (reverse) {
                        return (f1.getName()).compareToIgnoreCase(f2.getName());
                    } else {
                        return -1 * (f1.getName()).compareToIgnoreCase(f2.getName());
                    }
                } else {
                    return ext;
                }
            } else {
                int ext = -1 * ext1.compareTo(ext2);
                if (ext == 0) {
                    if (reverse) {
                        return (f1.getName()).compareToIgnoreCase(f2.getName());
                    } else {
                        return -1 * (f1.getName()).compareToIgnoreCase(f2.getName());
                    }
                } else {
                    return ext;
                }
            }
        }
        return 0;
    }

}
