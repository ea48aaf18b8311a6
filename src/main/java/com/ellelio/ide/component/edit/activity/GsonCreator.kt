/*
 * Factory returning a new default Gson instance on every call.
 */
package com.ellelio.ide.component.edit.activity

import com.google.gson.Gson

object GsonCreator : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
