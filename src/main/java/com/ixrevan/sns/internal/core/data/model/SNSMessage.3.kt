package com.ixrevan.sns.internal.core.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

sealed class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        class EmptyMessage : ServerMessage(Type.EMPTY)

        @Serializable
        data class MakeScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.MAKE_SCREENSHOT)

        /**
         * Fields are nullable because Parcel.readString can return null. The empty-string defaults
         * apply only when an argument is omitted.
         */
        @Serializable
        data class ScreenShotPayload(
            var type: String? = "",
            var idDocSubType: String? = "",
            var country: String? = "",
            var idDocSetType: String? = "",
            var variant: String? = "",
        ) : Parcelable {
            companion object {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<ScreenShotPayload> = object : Parcelable.Creator<ScreenShotPayload> {
                    // Reads fields in the same order writeToParcel writes them. Adding, removing
                    // or reordering a field must change both places, or values land in the wrong
                    // property.
                    override fun createFromParcel(parcel: Parcel) = ScreenShotPayload(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                    )

                    override fun newArray(size: Int) = arrayOfNulls<ScreenShotPayload>(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(type)
                dest.writeString(idDocSubType)
                dest.writeString(country)
                dest.writeString(idDocSetType)
                dest.writeString(variant)
            }

            @Serializable
            enum class Variant(val value: String) {
                SCREENSHOT("SCREENSHOT"),
                UPLOAD("UPLOAD")
            }
        }
    }

}
