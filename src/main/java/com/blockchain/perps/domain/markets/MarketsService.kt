/*
 * Declares suspending market lookups, each returning either a result or an exception in an
 * Outcome.
 */
package com.blockchain.perps.domain.markets

import com.blockchain.outcome.Outcome

private const val PROVIDER = "HYPERLIQUID"

interface MarketsService {

    /**
     * Calls that omit provider use the file's PROVIDER constant.
     */
    suspend fun markets(provider: String = PROVIDER): Outcome<Exception, List<Market>>

    suspend fun market(tradingId: String): Outcome<Exception, Market>
}
