package com.blockchain.centralizedtrading.domain

import com.blockchain.api.centralizedtrading.PaymentAttributesResponse
import info.blockchain.balance.Money

/** A trade as the backend keeps it: its state and, for a card, what the card's issuer asks next. */
data class CentralizedTradingOrderResponse(
    val id: String,
    val state: CentralizedTradingOrderResponseState,
    val attributes: PaymentAttributesResponse?,
    val revenue: Money?,
)

/** A trade's state, from created through the payment to done. */
enum class CentralizedTradingOrderResponseState {
    PENDING_CONFIRMATION,
    PENDING_EXECUTION,
    PENDING_DEPOSIT,
    FINISHED,
    CANCELED,
    FAILED,
    EXPIRED,
    UNKNOWN;

    companion object {
        fun of(value: String): CentralizedTradingOrderResponseState =
            values().firstOrNull { it.name == value } ?: UNKNOWN
    }
}
