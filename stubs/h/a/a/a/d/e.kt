package h.a.a.a.d

/**
 * Stand-in for the code editor library's content listener (the library is not served):
 * d before the whole text is replaced, a after an insert, b after a delete, with lines and columns.
 */
interface e {
    fun d(content: c?)

    fun a(content: c?, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int, insertedContent: CharSequence?)

    fun b(content: c?, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int, deletedContent: CharSequence?)
}
