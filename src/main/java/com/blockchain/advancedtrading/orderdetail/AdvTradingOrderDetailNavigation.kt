/*
 * Declares the single navigation event of the order detail flow, which carries only an isCanceled
 * flag.
 */
package com.blockchain.advancedtrading.orderdetail

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface AdvTradingOrderDetailNavigation : NavigationEvent {
    data class CanceledStatus(val isCanceled: Boolean) :
        com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailNavigation
}
