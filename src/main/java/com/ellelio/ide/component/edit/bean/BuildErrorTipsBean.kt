/*
 * Carries one build error message and is Parcelable so that a list of them can go into fragment
 * arguments, where the error tips dialog reads it under "data".
 */
package com.ellelio.ide.component.edit.bean

import android.os.Parcel
import android.os.Parcelable

class BuildErrorTipsBean(val message: String):Parcelable {
    /**
     * A null string read from the parcel becomes the text "null" through toString(), so message is
     * never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only message, matching the single read in the parcel constructor, so both must
        // change together.
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuildErrorTipsBean> {
        override fun createFromParcel(parcel: Parcel): BuildErrorTipsBean {
            return BuildErrorTipsBean(parcel)
        }

        override fun newArray(size: Int): Array<BuildErrorTipsBean?> {
            return arrayOfNulls(size)
        }
    }
}
