/*
 * Fetches AppData.json from the fetcher's base URL and parses it into an AppConfigBean.
 */
package com.ellelio.ide.system.api

import app.ide.core.system.api.ApiFetcher

suspend fun ApiFetcher.getAppConfigData(): AppConfigBean? {
    val url = "$baseUrl/AppData.json"
    var json: String
    try {
        json = httpStream.toStringText(url)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    try {
        return gson.fromJson(json, AppConfigBean::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
