/*
 * Holds a photo preview file with its quality verdict, gallery origin and optional rotation, and
 * writes them to a Parcel in a fixed order that createFromParcel reads back in the same order.
 */
package com.ixrevan.sns.internal.features.domain.documents

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class PhotoPreviewWithQuality(
    val file: File?,
    val qualityCheckResult: QualityCheckResult,
    val fromGallery: Boolean,
    val rotation: Int?
) : Parcelable {

    enum class QualityCheckResult {
        OK,
        BLOCKING
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The File goes through Java serialization, so a null file is written and read back as
        // null.
        parcel.writeSerializable(file)
        parcel.writeString(qualityCheckResult.name)
        parcel.writeInt(if (fromGallery) 1 else 0)
        // Presence flag followed by the value
        if (rotation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rotation)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoPreviewWithQuality> {
        override fun createFromParcel(parcel: Parcel): PhotoPreviewWithQuality {
            // Reads fields in the order written; a rotation flag of 0 gives null, otherwise the
            // next int is read, so 1 then 90 yields rotation 90.
            return PhotoPreviewWithQuality(
                file = parcel.readSerializable() as File?,
                qualityCheckResult = QualityCheckResult.valueOf(parcel.readString()!!),
                fromGallery = parcel.readInt() != 0,
                rotation = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PhotoPreviewWithQuality?> {
            return arrayOfNulls(size)
        }
    }
}
