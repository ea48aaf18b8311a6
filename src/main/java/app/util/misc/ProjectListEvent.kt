package app.util.misc

class ProjectListEvent(code: Int, data: Any? = null, mask: Int = 0) {
    init {
        // Only the second bit of the mask is read, and the result is not used
        mask and 2
    }
}
