/*
 * Serializable balance: an available amount, an optional withdrawable part, and required extras.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

@Serializable
data class UnifiedBalance(
    val available: SymbolAmount,
    val withdrawable: UnifiedBalanceWithdrawable?,
    val extras: UnifiedBalanceExtras
)
