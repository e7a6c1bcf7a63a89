/*
 * Serializable entry that pairs a settlement type string with a minimum amount, a maximum amount
 * and total fees.
 */
package com.blockchain.nabu.models.responses.fiatwithdraw

import kotlinx.serialization.Serializable

@Serializable
internal data class SettlementTypeFeeDto(
    val minAmount: FiatWithdrawAmount,
    val maxAmount: FiatWithdrawAmount,
    val settlementType: String,
    val totalFees: FiatWithdrawAmount
)
