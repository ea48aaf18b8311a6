package i.h.b

import java.io.File
import java.util.ArrayDeque

/**
 * Walks a file tree from root, top-down, to the depth `this$0.f`: a directory comes before its
 * children. The iteration itself is i.d.a's hasNext.
 */
class b_2(root: File, @JvmField val `this$0`: Walk) : i.d.a<File>() {
    class Walk(@JvmField val f: Int)

    /** A directory being walked: gives the directory itself, then each of its children. */
    class Entry(@JvmField val a: File) {
        private var self = false
        private var children: Iterator<File>? = null

        fun a(): File? {
            if (!self) {
                self = true
                return a
            }
            val rest = children ?: (a.listFiles() ?: emptyArray()).iterator().also { children = it }
            return if (rest.hasNext()) rest.next() else null
        }
    }

    @JvmField
    val c = ArrayDeque<Entry>().apply { push(Entry(root)) }

    fun a(file: File) = Entry(file)
}
