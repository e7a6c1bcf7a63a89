/*
 * Holds the argument key names that the centralized trading routes use as placeholders; each value
 * equals its constant's name, and ARG_SELECTED_ORDER_TYPE is shared by three destinations.
 */
package com.blockchain.centralizedtrading.navigation

internal const val ARG_CENTRALIZED_TRADING_INIT_ARG = "ARG_CENTRALIZED_TRADING_INIT_ARG"

internal const val ARG_CENTRALIZED_TRADING_SOURCE_CONTEXT = "ARG_CENTRALIZED_TRADING_SOURCE_CONTEXT"

internal const val ARG_CENTRALIZED_TRADING_SOURCE_SELECTION = "ARG_CENTRALIZED_TRADING_SOURCE_SELECTION"

internal const val ARG_QUOTE_ID = "ARG_QUOTE_ID"

internal const val ARG_QUOTE_AMOUNT = "ARG_QUOTE_AMOUNT"

internal const val ARG_SELECTED_ORDER_TYPE = "ARG_SELECTED_ORDER_TYPE"

internal const val ARG_SELECTED_PAYMENT_METHOD_ID = "ARG_SELECTED_PAYMENT_METHOD_ID"

internal const val ARG_RB_FREQUENCY = "ARG_RB_FREQUENCY"
