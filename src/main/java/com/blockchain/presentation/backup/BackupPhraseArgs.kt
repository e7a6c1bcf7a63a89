/*
 * Carries an optional second password and a skip-backup flag into the backup phrase screen,
 * written to and rebuilt from an Android Parcel in a fixed field order.
 */
package com.blockchain.presentation.backup

import android.os.Parcel
import android.os.Parcelable
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs

data class BackupPhraseArgs(
    val secondPassword: String?,
    val allowSkipBackup: Boolean
) : ModelConfigArgs.ParcelableArgs {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(secondPassword)
        // The flag is stored as 1 or 0, and any nonzero value reads back as true.
        dest.writeInt(if (allowSkipBackup) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BackupPhraseArgs> {
        override fun createFromParcel(parcel: Parcel): BackupPhraseArgs {
            // Reads must follow the write order: the string first, then the int flag.
            return BackupPhraseArgs(
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BackupPhraseArgs?> = arrayOfNulls(size)
    }
}
