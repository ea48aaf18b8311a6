/*
 * Integer codes for how a CommonFileModel path is reached: as a local file, over SMB or over SFTP.
 */
package com.ellelio.ide.component.edit.bean;

public class OpenMode {

    public static final int UNKNOWN = 256;
    public static final int FILE = 257;
    public static final int SMB = 258;
    public static final int SFTP = 259;

}
