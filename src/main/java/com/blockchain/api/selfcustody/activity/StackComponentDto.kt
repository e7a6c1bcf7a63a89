package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One line of a stack item, by its "type"; a type this app does not know reads as [Unknown]. */
@Serializable
sealed class StackComponentDto {
    @Serializable
    @SerialName("TEXT")
    data class Text(val value: String, val style: ActivityTextStyleDto) : StackComponentDto()

    @Serializable
    @SerialName("TAG")
    data class Tag(val value: String, val style: String) : StackComponentDto()

    @Serializable
    @SerialName("UNKNOWN")
    object Unknown : StackComponentDto()
}
