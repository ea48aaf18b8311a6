package core.registry

import app.config.RuntimeConfig

/**
 * One registry for the process: holds the runtime config the application sets at start.
 */
class GlobalRegistry {
    var runtimeConfig: RuntimeConfig? = null

    companion object {
        @JvmStatic
        var enabled = true

        private val registry = GlobalRegistry()

        @JvmStatic
        fun instance() = registry
    }
}
