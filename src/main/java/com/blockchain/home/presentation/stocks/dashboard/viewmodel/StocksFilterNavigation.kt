/*
 * Navigation events for the stocks filter screen; its only event signals an error.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class StocksFilterNavigation : NavigationEvent {
    data object ShowError : StocksFilterNavigation()
}
