/*
 * Read-only view of a trading configuration whose four parts may each still be unset, shown as
 * null.
 */
package com.blockchain.centralizedtrading.common

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource

import info.blockchain.balance.Currency

interface CentralizedTradingConfig {

    /**
     * A null here makes toConfigNotNull throw.
     */
    val source: CentralizedTradingSource?
    val target: Currency?
    val amount: CentralizedTradingAmount?
    val direction: CentralizedTradingOrderDirection?
}
