/*
 * Passes each speed-up navigation event to the caller's callback; the when must cover every
 * subclass, so a new event breaks compilation here.
 */
package com.blockchain.home.presentation.activity.speedup

import com.blockchain.coincore.btc.SpeedUpTransactionResult

import info.blockchain.balance.Currency

suspend fun handleSpeedUpNavigation(
    navigation: SpeedUpNavigation,
    onResult: (SpeedUpTransactionResult, Currency) -> Unit
) = when (navigation) {
    is SpeedUpNavigation.SpeedUpResult -> onResult(navigation.result, navigation.currency)
}
