/*
 * Decodes a JSON value and unit pair; unit stays a raw, unchecked string.
 */
package com.blockchain.api.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavingsMaturityDto(
    @SerialName("value")
    val value: Int,
    @SerialName("unit")
    val unit: String
)
