package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of an activity as the service lays it out, by its "type": a button, or a stack of texts
 * and tags on each side of an icon. A type this app does not know reads as [Unknown].
 */
@Serializable
sealed class ActivityViewItemDto {
    @Serializable
    @SerialName("BUTTON")
    data class Button(
        val value: String,
        val style: String,
        val actionType: String,
        val actionData: String
    ) : ActivityViewItemDto()

    @Serializable
    @SerialName("STACK_VIEW")
    data class Stack(
        val leadingImage: ActivityIconDto? = null,
        val leadingImageDark: ActivityIconDto? = null,
        val leading: List<StackComponentDto> = emptyList(),
        val trailing: List<StackComponentDto> = emptyList()
    ) : ActivityViewItemDto()

    @Serializable
    @SerialName("UNKNOWN")
    object Unknown : ActivityViewItemDto()
}
