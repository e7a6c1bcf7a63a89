package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The icon of an activity, by its "type"; a type this app does not know reads as [Unknown]. */
@Serializable
sealed class ActivityIconDto {
    @Serializable
    @SerialName("SMALL_TAG")
    data class SmallTag(val main: String, val tag: String) : ActivityIconDto()

    @Serializable
    @SerialName("SINGLE_ICON")
    data class SingleIcon(val url: String) : ActivityIconDto()

    @Serializable
    @SerialName("OVERLAPPING_PAIR")
    data class OverlappingPair(val front: String, val back: String) : ActivityIconDto()

    @Serializable
    @SerialName("UNKNOWN")
    object Unknown : ActivityIconDto()
}
