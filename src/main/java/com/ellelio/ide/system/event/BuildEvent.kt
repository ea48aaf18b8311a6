package com.ellelio.ide.system.event

/**
 * A pre-build state posted to the editor: 50003 started, 50001 success, 50002 failure with the log as data.
 */
class BuildEvent(val code: Int, val data: Any? = null)
