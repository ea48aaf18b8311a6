package app.ide.core.system.api

/**
 * HTTP reads of the download server; toStringText is its extension.
 */
class HttpStream
