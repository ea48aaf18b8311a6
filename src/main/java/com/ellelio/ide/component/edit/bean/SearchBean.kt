/*
 * Mutable search result holding a file name and its matching content, both empty by default.
 */
package com.ellelio.ide.component.edit.bean

class SearchBean {

    /**
     * 文件名称
     */
    var name:String=""

    /**
     * 包含字段 文件内容
     */
    var content:String=""
}
