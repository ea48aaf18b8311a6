/*
 * Immutable pairing of an integer code with an optional value of any type.
 */
package app.edit.util

class CodeValuePair(@JvmField val code: Int, @JvmField val value: Any?)
