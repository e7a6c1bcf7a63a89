/*
 * Serializable withdrawable balance, holding symbol and amount both as strings.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

@Serializable
data class UnifiedBalanceWithdrawable(
    val symbol: String,
    val amount: String
)
