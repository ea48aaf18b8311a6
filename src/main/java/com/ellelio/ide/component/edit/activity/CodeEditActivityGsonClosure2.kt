package com.ellelio.ide.component.edit.activity

import com.google.gson.Gson

object CodeEditActivityGsonClosure2 : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
