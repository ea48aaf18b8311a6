/*
 * Fetches a URL's body as UTF-8 text on the IO dispatcher, so suspending callers never block their
 * own thread.
 */
package com.ellelio.ide.system.api

import app.ide.core.system.api.HttpStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

suspend fun HttpStream.toStringText(url: String) = withContext(Dispatchers.IO) {
    URL(url).openConnection().let { con ->
        con as HttpURLConnection
        con.requestMethod = "GET"
        // The reader is closed right after the text is read.
        BufferedReader(InputStreamReader(con.inputStream)).let {
            URL(url).readBytes().toString(Charsets.UTF_8).apply { it.close() }
        }
    }
}
