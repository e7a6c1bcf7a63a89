/*
 * Defines the user actions the withdraw screen sends to its model, each typed against the withdraw
 * model state.
 */
package com.blockchain.home.presentation.cashandstablecoins.withdraw

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import info.blockchain.balance.Currency

sealed class CashAndStableCoinsWithdrawIntent : Intent<CashAndStableCoinsWithdrawModelState> {
    data class PaymentMethodSelected(val id: String) : CashAndStableCoinsWithdrawIntent()
    /**
     * Names the account to withdraw from by its currency rather than by an account object.
     */
    data class Withdraw(val currency: Currency): CashAndStableCoinsWithdrawIntent()
}
