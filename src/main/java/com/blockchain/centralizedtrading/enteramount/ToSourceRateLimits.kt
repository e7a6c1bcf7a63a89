/*
 * Joins a given trading source with a rate-and-limits pair into one triple.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.nabu.datamanagers.TransferLimits
import info.blockchain.balance.ExchangeRate

private fun Pair<ExchangeRate, TransferLimits>.toSourceRateLimits(
    source: CentralizedTradingSource,
): Triple<CentralizedTradingSource, ExchangeRate, TransferLimits> {
    // The pair's first element is the rate and its second the limits, so the triple reads source,
    // rate, limits.
    val (userToFiatRate, transferLimits) = this
    return Triple(source, userToFiatRate, transferLimits)
}
