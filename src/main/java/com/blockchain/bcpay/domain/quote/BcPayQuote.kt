/*
 * Carries the same amounts and fees as a price, plus an id and string creation and expiry times.
 */
package com.blockchain.bcpay.domain.quote

import info.blockchain.balance.Money

data class BcPayQuote(
    val id: String,
    val sourceAmount: Money,
    val resultAmount: Money,
    val price: Money,
    val processingFee: Money,
    val networkFee: Money,
    val createdAt: String,
    val expiresAt: String
)
