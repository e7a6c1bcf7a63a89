/*
 * Serializable request body with amount, maturity and funding source; autoRenew is false unless
 * the caller sets it.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsCreateRequestDto(
    val amount: SavingsMoneyDto,
    val maturity: SavingsMaturityDto,
    val fundingSource: String,
    val autoRenew: Boolean = false
)
