/*
 * Drives the file-tree walk of FileTreeWalker through the iterator protocol. hasNext computes the
 * next file and caches it behind a state flag; next hands that file out and resets the flag, so
 * the following hasNext walks on.
 */
package i.d

import java.io.File

abstract class AbstractIterator<T> : Iterator<T> {
    @JvmField
    var nextValue: T? = null
    @JvmField
    var state: State = State.NotReady

    override fun hasNext(): Boolean {
        require(state != State.Failed)
        return when (state) {
            State.Ready -> true
            State.Done -> false
            else -> {
                // Failed is set before walking, so if the walk throws, the require above rejects
                // every later call.
                state = State.Failed
                // 查找文件树中的下一个文件
                val walker = this as i.h.b.FileTreeWalker
                var file: File?
                while (true) {
                    val top = walker.stack.peek()
                    if (top == null) {
                        file = null
                        break
                    }
                    file = top.next()
                    if (file == null) {
                        walker.stack.pop()
                        continue
                    }
                    // Returns the entry's own directory, a plain file, or a directory at maxDepth.
                    // With maxDepth 1, the root and its direct children are returned and nothing
                    // deeper.
                    if (file == top.dir || !file.isDirectory || walker.stack.size >= walker.walk.maxDepth) {
                        break
                    }
                    walker.stack.push(walker.entryOf(file))
                }
                if (file != null) {
                    walker.nextValue = file
                    walker.state = State.Ready
                } else {
                    walker.state = State.Done
                }
                state == State.Ready
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
