/*
 * Holds the events decoded from on_appear, and a missing key gives an empty list.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pelleza.internal.data.LinkEventsDto")
internal class LinkEventsDto(
    @SerialName("on_appear") val onAppear: List<LinkEventDto> = listOf()
)
