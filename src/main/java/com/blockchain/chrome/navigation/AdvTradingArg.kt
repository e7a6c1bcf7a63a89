package com.blockchain.chrome.navigation

import com.blockchain.advancedtrading.AdvTradingDirection
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair

/** Where advanced trading opens: on one currency's pairs, or on a pair with the side to take. */
sealed class AdvTradingArg {
    data class SingleCurrency(val currency: Currency) : AdvTradingArg()
    data class Pair(val currencyPair: CurrencyPair, val direction: AdvTradingDirection) : AdvTradingArg()
}

/** Opens advanced trading's enter-amount screen on [AdvTradingArg], with the options the caller sets. */
fun interface AdvancedTradingNavigation {
    fun startAdvTrading(arg: AdvTradingArg, navOptions: androidx.navigation.NavOptionsBuilder.() -> Unit)
}
