/*
 * Start-click callback that takes a state code and does nothing with it.
 */
package com.ellelio.ide.component.edit.activity

object PreBuildStartClick : (Int) -> Unit {
    override fun invoke(state: Int) {}
}
