package com.blockchain.advancedtrading.amount

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money

sealed interface AdvTradingEnterAmountNavigation : NavigationEvent {
    /** The limit-order intro, shown until the user has seen it. */
    data object Intro : AdvTradingEnterAmountNavigation

    /** The checkout of the order typed: the pair, side, limit price and the amount typed last. */
    data class Preview(
        val pair: CurrencyPair,
        val direction: AdvTradingDirection,
        val limitPriceMoney: Money,
        val lastEnteredAmount: Money,
    ) : AdvTradingEnterAmountNavigation
}
