package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The token of an allowance: its contract address and, where known, its symbol and decimals. */
@Serializable
data class ApprovalTokenDto(
    @SerialName("address") val address: String,
    @SerialName("symbol") val symbol: String? = null,
    @SerialName("decimals") val decimals: Int? = null
)
