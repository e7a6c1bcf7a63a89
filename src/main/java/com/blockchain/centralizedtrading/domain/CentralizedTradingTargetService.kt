/*
 * Returns target currencies for a source, grouped by CentralizedTradingTargetCategory, as an
 * Outcome that may hold an Exception instead.
 */
package com.blockchain.centralizedtrading.domain

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

interface CentralizedTradingTargetService {
    suspend fun targetAssets(
        source: CentralizedTradingSource
    ): Outcome<Exception, Map<CentralizedTradingTargetCategory, List<Currency>>>
}
