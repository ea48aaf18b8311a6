package com.ellelio.ide.component.edit.activity

import app.util.GsonFactory

object PreBuildLineListener : (String) -> Unit {
    override operator fun invoke(it: String) {
        // Reads the shared Gson instance without using it.
        val gson = GsonFactory.gson
    }
}
