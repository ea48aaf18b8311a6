package ide.core.shared.module.edit.event

/**
 * An editor action posted to the pages: 30001 undo, 30002 redo, with the page position as data.
 */
class AppEvent(val code: Int, val data: Any? = null)
