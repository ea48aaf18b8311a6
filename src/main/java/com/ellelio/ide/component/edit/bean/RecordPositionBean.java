/*
 * Holds two list positions, each with its offset distance, and every value defaults to -1.
 */
package com.ellelio.ide.component.edit.bean;

public class RecordPositionBean {
    public int positionRecord = -1;
    public int positionRecordOffDistance = -1;

    public int positionPre = -1;
    public int positionPreOffDistance = -1;
}
