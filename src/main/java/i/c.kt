/*
 * Declares a singleton whose toString returns the text kotlin.Unit.
 */
package i

object c {
    override fun toString() = "kotlin.Unit"
}
