/*
 * Defines each screen of the centralized trading flow as a navigation destination whose route is a
 * fixed screen name followed by argument segments, each built by calling wrappedArg on a shared
 * key constant.
 */
package com.blockchain.centralizedtrading.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

internal enum class CentralizedTradingDestination(override val route: String) : ComposeNavigationDestination {

    EnterAmount(
        route = "CENTRALIZED_TRADING_AMOUNT_SCREEN/${ARG_CENTRALIZED_TRADING_INIT_ARG.wrappedArg()}"
    ),
    SelectSource(
        route = "CENTRALIZED_TRADING_SELECT_SOURCE/${ARG_CENTRALIZED_TRADING_SOURCE_CONTEXT.wrappedArg()}"
    ),
    SelectTarget(
        route = "CENTRALIZED_TRADING_SELECT_TARGET/${ARG_CENTRALIZED_TRADING_SOURCE_SELECTION.wrappedArg()}"
    ),
    SelectOrderType(
        route = "CENTRALIZED_TRADING_SELECT_ORDER_TYPE/${ARG_SELECTED_ORDER_TYPE.wrappedArg()}"
    ),
    /**
     * Two segments follow the name, in this order: the selected payment method id, then the
     * recurring buy frequency.
     */
    SelectRecurringBuyFrequency(
        route = "BUY_FREQUENCY_SELECTOR/${ARG_SELECTED_PAYMENT_METHOD_ID.wrappedArg()}/${ARG_RB_FREQUENCY.wrappedArg()}",
    ),
    Checkout(
        route = "CENTRALIZED_TRADING_CONFIRMATION/${ARG_SELECTED_ORDER_TYPE.wrappedArg()}"
    ),
    /**
     * Three segments follow the name, in this order: quote id, quote amount, then order type.
     */
    Status(
        route = "CENTRALIZED_TRADING_STATUS/${ARG_QUOTE_ID.wrappedArg()}/${ARG_QUOTE_AMOUNT.wrappedArg()}/${ARG_SELECTED_ORDER_TYPE.wrappedArg()}"
    );
}
