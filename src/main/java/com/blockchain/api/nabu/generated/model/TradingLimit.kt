/*
 * Holds the limit, available and used amounts as nullable Longs, each null when its JSON key is
 * missing.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TradingLimit (


    @SerialName("limit")
    val limit: Long? = null,

    @SerialName("available")
    val available: Long? = null,

    @SerialName("used")
    val used: Long? = null

)
