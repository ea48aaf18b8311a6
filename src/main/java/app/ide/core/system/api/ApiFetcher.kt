package app.ide.core.system.api

import app.util.GsonFactory
import app.util.SpUtils

/**
 * Fetches the app's data from the download server; its base URL is the "key_server_url" setting.
 */
class ApiFetcher {
    val baseUrl: String = SpUtils.getInstance().prefs.getString("key_server_url", "http://localhost:8765")!!
    val httpStream = HttpStream()
    val gson = GsonFactory.gson
}
