/*
 * Holds a category choice that is both kotlinx-serializable and Parcelable, with hand-written
 * parceling that stores id, name and selection flag in one fixed order.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CategorySelection(
    var id: Int,
    val name: String,
    val isSelected: Boolean,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategorySelection> = object : Parcelable.Creator<CategorySelection> {
            override fun createFromParcel(parcel: Parcel) = CategorySelection(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                isSelected = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<CategorySelection?>(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes must match the read order in createFromParcel (id, name, flag), and the flag goes out
     * as an int, so true becomes 1 and false 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(if (isSelected) 1 else 0)
    }
}
