/*
 * Integer codes for the sort key of a file list. The nested ORDER class holds the sort direction,
 * and keys and directions use separate numeric ranges.
 */
package com.ellelio.ide.component.edit.bean;

public class SortType {

    public static final int NAME = 0x301;
    public static final int LAST_MODIFY = 0x302;
    public static final int SIZE = 0x303;
    public static final int EXTENSION = 0x304;

    public static class ORDER{
        public final static int ASCENDING = 0x401;
        public final static int DEASCENDING = 0x402;
    }
}
