package app.util.misc

class DefaultArgsHolder(i: Int, `object`: Any? = null, mask: Int = 0) {
    init {
        // Only the second bit of the mask is read, and the result is not used
        mask and 2
    }
}
