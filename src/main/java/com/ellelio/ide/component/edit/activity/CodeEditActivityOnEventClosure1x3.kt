package com.ellelio.ide.component.edit.activity

object CodeEditActivityOnEventClosure1x3 : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
