package com.ellelio.ide.system.utils

import app.util.GsonFactory
import com.google.gson.Gson

object DeleteLogListener : (String) -> Unit {
    override fun invoke(line: String) {
        // The shared Gson instance is read but not used further.
        val gson: Gson = GsonFactory.gson
    }
}
