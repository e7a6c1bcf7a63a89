/*
 * Maps an optional exchange flag to JSON; an absent key decodes as null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProductsUsed(
    @SerialName(value = "exchange")
    val exchange: Boolean? = null
)
