package com.blockchain.advancedtrading.navigation

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg
import kotlinx.serialization.Serializable

/** The routes of advTradingGraph, with the arguments its destinations read. */
enum class AdvTradingDestination(override val route: String) : ComposeNavigationDestination {
    ExchangeMigration("ADV_TRADING_EXCHANGE_MIGRATION"),
    LimitOrderIntro("ADV_TRADING_LIMIT_ORDER_INTRO"),
    TradingEnterAmount("ADV_TRADING_ENTER_AMOUNT?ARG_ADV_TRADING=${wrappedArg("ARG_ADV_TRADING")}"),
    SelectPair("ADV_TRADING_SELECT_PAIR/${wrappedArg("DIRECTION")}?PAIR=${wrappedArg("PAIR")}"),
    NotEnoughBalance("ADV_TRADING_NOT_ENOUGH_BALANCE/${wrappedArg("TICKER")}"),
    Checkout(
        "ADV_TRADING_CHECKOUT/${wrappedArg("PAIR")}/${wrappedArg("DIRECTION")}/${wrappedArg("PRICE")}/" +
            "${wrappedArg("AMOUNT")}/${wrappedArg("AMOUNT_CURRENCY")}"
    ),
    CheckoutBalanceError("ADV_TRADING_CHECKOUT_BALANCE_ERROR/${wrappedArg("TICKER")}"),
    Status(
        "ADV_TRADING_STATUS/${wrappedArg("IS_SUCCESSFUL")}/${wrappedArg("DIRECTION")}/${wrappedArg("PAIR")}/" +
            "${wrappedArg("ASSET_AMOUNT")}/${wrappedArg("QUOTE_AMOUNT")}/${wrappedArg("PRICE")}"
    ),
    Activity("ADV_TRADING_ACTIVITY"),
    OrderDetail("ADV_TRADING_ORDER_DETAIL/${wrappedArg("ORDER_ID")}"),
}

/** The full-screen pair list that opens when the enter-amount screen starts without a pair. */
internal object SelectInitialPairDestination : ComposeNavigationDestination {
    override val route: String =
        "ADV_TRADING_SELECT_INITIAL_PAIR/${wrappedArg("DIRECTION")}?PAIR=${wrappedArg("PAIR")}&TICKER=${wrappedArg("TICKER")}"
}

/** The enter-amount screen's route argument (JSON): a currency to pick a pair of, or a pair and side. */
@Serializable
internal sealed class AdvTradingNavArg {
    @Serializable
    data class SingleCurrency(val networkTicker: String) : AdvTradingNavArg()

    @Serializable
    data class Pair(val pairNetworkTickers: String, val direction: AdvTradingDirection) : AdvTradingNavArg()
}
