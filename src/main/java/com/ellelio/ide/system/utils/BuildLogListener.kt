package com.ellelio.ide.system.utils

import app.util.GsonFactory
import com.google.gson.Gson

class BuildLogListener(private val listener: (String) -> Unit) : (String) -> Unit {
    override fun invoke(line: String) {
        // The shared Gson instance is read but not used further.
        val gson: Gson = GsonFactory.gson
        listener(line)
    }
}
