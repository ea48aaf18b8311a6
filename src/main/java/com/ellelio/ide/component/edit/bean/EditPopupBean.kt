/*
 * Pairs a popup menu title with a type code. The companion constants give separate codes for
 * clipboard, file, Gradle build and search actions.
 */
package com.ellelio.ide.component.edit.bean

class EditPopupBean(val type:Int,val title:String) {
    companion object{
        const val TYPE_COPY=51001
        const val TYPE_CUT=51002
        const val TYPE_PASTE=51003
        const val TYPE_NEW_FILE=51004
        const val TYPE_NEW_DIR=51005
        const val TYPE_DELETE=51006
        const val TYPE_GRADLE_ASSEMBLE_DEBUG=51007
        const val TYPE_GRADLE_ASSEMBLE_RELEASE=51008
        const val TYPE_GRADLE_CLEAN=51009
        const val TYPE_SEARCH=51010
    }
}
