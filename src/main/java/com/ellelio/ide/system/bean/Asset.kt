/*
 * Names an asset and the relative path it is stored under.
 */
package com.ellelio.ide.system.bean

data class Asset(
    val name: String,
    val type: String,
    val pathName: String = "$type/$name"
)
