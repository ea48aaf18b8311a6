package app.config

/**
 * The app's runtime settings that the application hands to GlobalRegistry at start.
 */
class RuntimeConfig
