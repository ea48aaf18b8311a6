package com.ellelio.ide.system.event

/**
 * A pre-build state posted to the editor: MSG_START started, MSG_STOP success, MSG_ERROR failure with the log as data.
 */
class BuildEvent(val code: Int, val data: Any? = null)
