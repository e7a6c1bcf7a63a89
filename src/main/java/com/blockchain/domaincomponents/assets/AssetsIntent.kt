package com.blockchain.domaincomponents.assets

import com.blockchain.commonarch.presentation.mviv2.Intent
import info.blockchain.balance.Currency

sealed interface AssetsIntent : Intent<AssetsModelState> {
    /** Loads the accounts of the wallet mode with their balances and prices. */
    data object LoadAccounts : AssetsIntent

    /** The user picked an asset to deposit to a trading account. */
    data class TradingAccountSelected(val currency: Currency) : AssetsIntent
}
