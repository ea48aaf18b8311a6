package com.ellelio.ide.component.home.bean

/**
 * A group of drawer menu entries.
 */
class HomeSlideGroupBean(val type: Int, val list: List<HomeSlideBean>)
