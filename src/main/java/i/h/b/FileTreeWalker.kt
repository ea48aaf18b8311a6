package i.h.b

import java.io.File
import java.util.ArrayDeque

/**
 * Walks a file tree from root, top-down, to the depth `walk.maxDepth`: a directory comes before its
 * children. The iteration itself is i.d.AbstractIterator's hasNext.
 */
class FileTreeWalker(root: File, @JvmField val walk: Walk) : i.d.AbstractIterator<File>() {
    class Walk(@JvmField val maxDepth: Int)

    /** A directory being walked: gives the directory itself, then each of its children. */
    class Entry(@JvmField val dir: File) {
        private var self = false
        private var children: Iterator<File>? = null

        fun next(): File? {
            if (!self) {
                self = true
                return dir
            }
            val rest = children ?: (dir.listFiles() ?: emptyArray()).iterator().also { children = it }
            return if (rest.hasNext()) rest.next() else null
        }
    }

    @JvmField
    val stack = ArrayDeque<Entry>().apply { push(Entry(root)) }

    fun entryOf(file: File) = Entry(file)
}
