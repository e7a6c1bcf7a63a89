/*
 * Declares the one navigation event the dashboard can raise, opening the stocks intro.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class StocksDashboardNavigation : NavigationEvent {
    data object NavigateToIntro : StocksDashboardNavigation()
}
