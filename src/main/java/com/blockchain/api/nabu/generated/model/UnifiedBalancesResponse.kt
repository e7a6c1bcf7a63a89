/*
 * Top-level serializable wrapper; decoding requires a "balances" object holding per-category
 * balances.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnifiedBalancesResponse(

    @SerialName("balances")
    val balances: UnifiedBalancesResponseBalances,
)
