package h.a.a.a.d

/**
 * Stand-in for the code editor library's text content (the library is not served): the text,
 * inserts and deletes by index reported to the listeners with lines and columns, and an undo and
 * redo history of them, kept before the listeners hear of a change.
 */
class c : CharSequence {
    private val text = StringBuilder()
    private val listeners = mutableListOf<e>()
    private val undoStack = ArrayDeque<Edit>()
    private val redoStack = ArrayDeque<Edit>()

    private class Edit(val index: Int, val text: String, val inserted: Boolean)

    override val length get() = text.length

    override fun get(index: Int) = text[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = text.subSequence(startIndex, endIndex)

    override fun toString() = text.toString()

    fun a(listener: e) {
        listeners.add(listener)
    }

    /** Replaces the whole text; the history starts anew. */
    fun replaceAll(newText: CharSequence) {
        listeners.forEach { it.d(this) }
        text.setLength(0)
        text.append(newText)
        undoStack.clear()
        redoStack.clear()
    }

    fun insert(index: Int, inserted: CharSequence) {
        val edit = Edit(index, inserted.toString(), true)
        undoStack.addLast(edit)
        redoStack.clear()
        apply(edit)
    }

    fun delete(start: Int, end: Int) {
        val edit = Edit(start, text.substring(start, end), false)
        undoStack.addLast(edit)
        redoStack.clear()
        apply(edit)
    }

    fun canUndo() = undoStack.isNotEmpty()

    fun canRedo() = redoStack.isNotEmpty()

    fun undo() {
        val edit = undoStack.removeLastOrNull() ?: return
        redoStack.addLast(edit)
        apply(Edit(edit.index, edit.text, !edit.inserted))
    }

    fun redo() {
        val edit = redoStack.removeLastOrNull() ?: return
        undoStack.addLast(edit)
        apply(edit)
    }

    /** Line and column of an index. */
    fun position(index: Int): Pair<Int, Int> {
        val before = text.substring(0, index)
        val line = before.count { it == '\n' }
        return line to index - (before.lastIndexOf('\n') + 1)
    }

    private fun apply(edit: Edit) {
        val (startLine, startColumn) = position(edit.index)
        if (edit.inserted) {
            text.insert(edit.index, edit.text)
            val (endLine, endColumn) = position(edit.index + edit.text.length)
            listeners.forEach { it.a(this, startLine, startColumn, endLine, endColumn, edit.text) }
        } else {
            val (endLine, endColumn) = position(edit.index + edit.text.length)
            text.delete(edit.index, edit.index + edit.text.length)
            listeners.forEach { it.b(this, startLine, startColumn, endLine, endColumn, edit.text) }
        }
    }
}
