package com.ellelio.ide.system.bean

import java.io.Serializable

/**
 * A session in a file system, handed to ServerService.
 */
class Session : Serializable {
    var name = ""
    var serviceType = ServiceType.Ssh
    var isAppsSession = false
    var filesystemId: Long = 0
    var filesystemName = ""
    var username = ""
    var password = ""
    var vncPassword = ""
    var active = false
}
