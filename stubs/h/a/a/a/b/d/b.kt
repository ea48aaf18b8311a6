package h.a.a.a.b.d

/**
 * Stand-in for the code editor library's plain language (the library is not served): no
 * highlighting rules; its name only.
 */
open class b {
    open val name = "plain"
}
