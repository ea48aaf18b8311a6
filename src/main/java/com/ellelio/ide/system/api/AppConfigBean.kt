/*
 * Serializable holder for the filesystem URL read from the app config JSON.
 */
package com.ellelio.ide.system.api

import java.io.Serializable

class AppConfigBean(
    val filesystemUrl: String
): Serializable
