/*
 * Holds a display name and path for one browsed location, plus a scroll-position record that stays
 * null until assigned.
 */
package com.ellelio.ide.component.edit.bean;

public class BrowserPathBean {
    public String pathName;
    public String path;
    public RecordPositionBean recordPositionBean;

    public BrowserPathBean(String pathName, String path){
        this.pathName = pathName;
        this.path = path;
    }
}
