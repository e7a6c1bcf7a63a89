/*
 * Serializable per-ticker flag for whether balances failed to load.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkStatus(
    val ticker: String,
    @SerialName("errorLoadingBalances")
    val hasFailedToLoad: Boolean
)
