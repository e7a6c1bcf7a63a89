/*
 * Builds the same source, rate and limits triple as toSourceRateLimits, from a rate-and-limits
 * pair.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.nabu.datamanagers.TransferLimits
import info.blockchain.balance.ExchangeRate

private fun Pair<ExchangeRate, TransferLimits>.toUpdatedSourceRateLimits(
    source: CentralizedTradingSource,
): Triple<CentralizedTradingSource, ExchangeRate, TransferLimits> {
    // The first element is taken as the user-to-fiat rate and the second as the transfer limits.
    val (userToFiatRate, transferLimits) = this
    return Triple(source, userToFiatRate, transferLimits)
}
