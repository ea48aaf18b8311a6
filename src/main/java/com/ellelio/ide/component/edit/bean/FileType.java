/*
 * Integer codes for the kind of content an entry holds, stored in CommonFileModel's fileType
 * field. Their range 200 to 216 does not overlap the OpenMode codes, which start at 256.
 */
package com.ellelio.ide.component.edit.bean;

public class FileType {

    public static final int UNKNOWN = 200;
    public static final int VIDEO = 201;
    public static final int MUSIC = 202;
    public static final int SAMBA_IP = 207;

    public static final int JAVA = 209;
    public static final int KOTLIN = 210;
    public static final int XML = 211;
    public static final int MANIFEST = 212;
    public static final int ARCHIVE = 213;
    public static final int IMAGE = 214;
    public static final int PROPERTIES = 215;
    public static final int APK = 216;

}
