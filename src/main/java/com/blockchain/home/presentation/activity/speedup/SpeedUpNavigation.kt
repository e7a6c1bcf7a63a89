/*
 * Defines the single navigation event of the speed-up flow, which pairs the speed-up outcome with
 * its currency.
 */
package com.blockchain.home.presentation.activity.speedup

import com.blockchain.coincore.btc.SpeedUpTransactionResult
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

import info.blockchain.balance.Currency

sealed class SpeedUpNavigation : NavigationEvent {

    data class SpeedUpResult(
        val result: SpeedUpTransactionResult,
        val currency: Currency
    ) : SpeedUpNavigation()
}
