/*
 * Maps a count of images to ONE, TWO or SOME, and carries the value through a Parcel by its
 * constant name.
 */
package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcel
import android.os.Parcelable
import com.ixrevan.sns.internal.log.LoggerProvider

enum class PhotosAmount : Parcelable {
    ONE, TWO, SOME;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads this name back with valueOf, so renaming a constant stops parcels
        // holding the old name from being read.
        dest.writeString(name)
    }

    companion object {

        private const val TAG = "PhotosAmount"

        @JvmField
        val CREATOR: Parcelable.Creator<PhotosAmount> = object : Parcelable.Creator<PhotosAmount> {
            override fun createFromParcel(parcel: Parcel): PhotosAmount {
                // A null string throws here, and a name not in the enum makes valueOf throw
                // IllegalArgumentException.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PhotosAmount?> {
                return arrayOfNulls(size)
            }
        }

        // Unknown or missing values fall back to SOME
        fun parse(countImages: String?): PhotosAmount {
            // Matching ignores case, so "Two" gives TWO; a null input returns SOME without
            // logging.
            val value = countImages?.lowercase() ?: return SOME
            return when (value) {
                "one" -> ONE
                "two" -> TWO
                "some" -> SOME
                else -> {
                    LoggerProvider.logger().w(TAG, "Unknown countImages='$countImages', falling back to SOME")
                    SOME
                }
            }
        }
    }
}
