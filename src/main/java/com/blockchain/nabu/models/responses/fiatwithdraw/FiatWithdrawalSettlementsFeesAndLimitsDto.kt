/*
 * Serializable response model that holds a balance, a payment method string and a list of
 * fee-and-limit entries, one list item per settlement type.
 */
package com.blockchain.nabu.models.responses.fiatwithdraw

import kotlinx.serialization.Serializable

@Serializable
internal data class FiatWithdrawalSettlementsFeesAndLimitsDto(
    val balance: FiatWithdrawAmount,
    val paymentMethod: String,
    val settlementTypeFees: List<SettlementTypeFeeDto>
)
