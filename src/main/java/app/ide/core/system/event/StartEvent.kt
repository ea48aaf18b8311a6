package app.ide.core.system.event

/**
 * A step of the file-system set-up that the start screen shows, by its type number.
 */
class StartEvent(val type: Int, val data: Any? = null)
