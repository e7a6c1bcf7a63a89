/*
 * Models a step decoded from JSON with required title and subtitle strings.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StepDto(
    @SerialName("title")
    val title: String,
    @SerialName("subtitle")
    val subtitle: String
)
