/*
 * Groups what the status screen shows about an order: its direction, source, target currency,
 * amount and quote amount.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class CentralizedTradingOrderUi(
    val direction: CentralizedTradingOrderDirection,
    val source: CentralizedTradingStatusSourceUi,
    val target: Currency,
    val amount: Money,
    val quoteAmount: Money
)
