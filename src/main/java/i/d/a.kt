package i.d

import java.io.File

abstract class a<T> : Iterator<T> {
    @JvmField
    var b: T? = null
    @JvmField
    var a: State = State.NotReady

    override fun hasNext(): Boolean {
        require(a != State.Failed)
        return when (a) {
            State.Ready -> true
            State.Done -> false
            else -> {
                a = State.Failed
                // 查找文件树中的下一个文件
                val walker = this as i.h.b.b_2
                var file: File?
                while (true) {
                    val top = walker.c.peek()
                    if (top == null) {
                        file = null
                        break
                    }
                    file = top.a()
                    if (file == null) {
                        walker.c.pop()
                        continue
                    }
                    if (file == top.a || !file.isDirectory || walker.c.size >= walker.`this$0`.f) {
                        break
                    }
                    walker.c.push(walker.a(file))
                }
                if (file != null) {
                    walker.b = file
                    walker.a = State.Ready
                } else {
                    walker.a = State.Done
                }
                a == State.Ready
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        a = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return b as T
    }
}
