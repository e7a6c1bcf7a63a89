/*
 * Identifies a chat message by index and sender, with an ordering and hand-written Parcelable
 * support.
 */
package com.blockchain.home.presentation.juneai

import android.os.Parcel
import android.os.Parcelable
import kotlin.comparisons.compareValuesBy

data class MessageId(
    val index: Long,
    val type: MessageType
) : Comparable<MessageId>, Parcelable {

    /**
     * Orders by index first, then by MessageType ordinal, so at an equal index SENT sorts before
     * RECEIVED.
     */
    override fun compareTo(other: MessageId): Int =
        compareValuesBy(this, other, MessageId::index, MessageId::type)

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel; type travels by name, so renaming a
     * MessageType constant breaks reading it back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(index)
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<MessageId> {

        override fun createFromParcel(src: Parcel): MessageId {
            return MessageId(
                index = src.readLong(),
                type = MessageType.valueOf(src.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<out MessageId?>? = arrayOfNulls(size)
    }
}
