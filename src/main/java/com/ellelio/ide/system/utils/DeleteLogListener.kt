/*
 * A log sink that accepts every line and discards it.
 */
package com.ellelio.ide.system.utils

object DeleteLogListener : (String) -> Unit {
    override fun invoke(line: String) {
    }
}
