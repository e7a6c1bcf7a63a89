/*
 * Defines the navigation events the withdraw screen can emit.
 */
package com.blockchain.home.presentation.cashandstablecoins.withdraw

import com.blockchain.coincore.CryptoAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class CashAndStableCoinsWithdrawNavigation : NavigationEvent {
    /**
     * Carries the chosen crypto account itself, so the next step receives the account rather than
     * a currency.
     */
    data class Withdraw(val account: CryptoAccount) : CashAndStableCoinsWithdrawNavigation()
}
