package com.blockchain.home.presentation.ondo

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

// The tokenised notes' balances TokenisedOndoNotesViewModel lists.
interface BalanceService {
    suspend fun hasBalances(): Boolean
    suspend fun balances(fiat: FiatCurrency): List<Money>
}
