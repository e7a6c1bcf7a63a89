/*
 * Intents for the fixed-term detail screen: one resolves a ticker string, the other loads deposits
 * for a resolved currency.
 */
package com.blockchain.fixedterm.detail

import com.blockchain.commonarch.presentation.mviv2.Intent
import info.blockchain.balance.Currency

sealed interface FixedTermDetailIntent : Intent<FixedTermDetailModelState> {
    data class LoadData(val currency: String?) : FixedTermDetailIntent

    data class LoadFixedTermDeposit(val currency: Currency) : FixedTermDetailIntent
}
