/*
 * Accepts each line and ignores it, so preparation output is discarded.
 */
package com.ellelio.ide.system.utils

object PrepareLogListener : (String) -> Unit {
    override fun invoke(line: String) {
    }
}
