/*
 * Holds an operation type code, an untyped payload, and a position that defaults to -1.
 */
package com.ellelio.ide.component.edit.bean

class EditOperateBean(val type:Int,val data: Any,val position:Int=-1) {
}
