/*
 * Holds the source, target currency and amount chosen for an order, plus a list of stable coins,
 * and derives the order direction from these values.
 */
package com.blockchain.centralizedtrading.common

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.direction
import info.blockchain.balance.Currency

internal data class CentralizedTradingEnterAmountConfigImpl(
    override val source: CentralizedTradingSource?,
    override val target: Currency?,
    override val amount: CentralizedTradingAmount?,
    private val stableCoins: List<Currency>
) : CentralizedTradingConfig {
    /**
     * Recomputed on every read from the current source, target and stable coin list, so it is
     * never stored.
     */
    override val direction: CentralizedTradingOrderDirection?
        get() = direction(source, target, stableCoins)
}
