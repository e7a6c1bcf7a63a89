/*
 * Holds an amount and converts it into another currency using the rate given.
 */
package com.blockchain.lending.presentation.dashboard

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

class LendingDashboardFiatValue(val amount: Money) {
    suspend operator fun invoke(rate: ExchangeRate) = rate.convert(amount)
}
