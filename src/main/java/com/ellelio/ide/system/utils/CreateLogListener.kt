/*
 * Passes every line it receives straight through to the wrapped callback.
 */
package com.ellelio.ide.system.utils

class CreateLogListener(private val listener: (String) -> Unit) : (String) -> Unit {
    override fun invoke(line: String) {
        listener(line)
    }
}
