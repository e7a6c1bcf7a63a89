package com.blockchain.fiataction.data

import com.blockchain.analytics.AnalyticsEvent

/** The fiat deposit reminder was shown, for [amount] of [currencyTicker]. */
data class ReminderShownEvent(val amount: String, val currencyTicker: String) : AnalyticsEvent {
    override val event: String = "Fiat Deposit Reminder Shown"
    override val params: Map<String, Any> = mapOf("amount" to amount, "currency" to currencyTicker)
}
