/*
 * Groups the amount, maturity, funding source, auto-renew flag and an idempotency key into one
 * immutable value.
 */
package com.blockchain.savings

import info.blockchain.balance.Money

data class FixedTermSavingsCreateRequest(
    val amount: Money,
    val maturity: FixedTermSavingsMaturity,
    val fundingSource: FixedTermSavingsFundingSource,
    val autoRenew: Boolean,
    val idempotencyKey: String
)
