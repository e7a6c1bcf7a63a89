/*
 * Declares the checkout's navigation event, which carries the redeem result status.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

interface RedeemCheckoutNavigationEvent : NavigationEvent {

    data class RedeemStatus(
        val redeemResult: RedeemResultStatus,
    ) : RedeemCheckoutNavigationEvent

}
