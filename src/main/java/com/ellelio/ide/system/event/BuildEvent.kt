package com.ellelio.ide.system.event

/**
 * A pre-build result posted to the editor: 50001 success, 50002 failure with the log as data.
 */
class BuildEvent(val code: Int, val data: Any? = null)
