/*
 * Immutable quote holding an id, fee details, receive amount, rate and lifetime in milliseconds.
 */
package com.blockchain.centralizedtrading.domain

import com.blockchain.core.custodial.models.QuoteFee
import info.blockchain.balance.Money

data class CentralizedTradingQuote(
    val id: String,
    val feeDetails: QuoteFee,
    val amountToReceive: Money,
    val rate: Money,
    val expiresInMs: Long,
)
