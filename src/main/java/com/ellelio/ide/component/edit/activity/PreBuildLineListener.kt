/*
 * Build-output line callback that does nothing with the line it receives.
 */
package com.ellelio.ide.component.edit.activity

object PreBuildLineListener : (String) -> Unit {
    override operator fun invoke(line: String) {
    }
}
