package com.ellelio.ide.system.bean

/**
 * A Linux file system the app installs; its id names its folder.
 */
class Filesystem {
    var id: Long = 0
    var name = ""
    var archType = ""
    var distributionType = ""
    var isAppsFilesystem = false
    var defaultUsername = ""
    var defaultPassword = ""
    var defaultVncPassword = ""
}
