/*
 * Represents the checkout's recurring-buy state as exactly one of three cases, so code that
 * matches on it must handle each case.
 */
package com.blockchain.centralizedtrading.checkout

import com.blockchain.core.recurringbuy.domain.model.EligibleAndNextPaymentRecurringBuy
import info.blockchain.balance.Money

internal sealed interface CentralizedTradingCheckoutRecurringBuy {

    data object None : CentralizedTradingCheckoutRecurringBuy

    data class SelectedFrequency(
        val config: EligibleAndNextPaymentRecurringBuy
    ) : CentralizedTradingCheckoutRecurringBuy

    /**
     * Carries the fiat amount and weekly configuration, along with whether the weekly prompt is
     * currently checked.
     */
    data class PromptWeekly(
        val fiatAmount: Money,
        val weeklyConfig: EligibleAndNextPaymentRecurringBuy,
        val isChecked: Boolean
    ) : CentralizedTradingCheckoutRecurringBuy
}
