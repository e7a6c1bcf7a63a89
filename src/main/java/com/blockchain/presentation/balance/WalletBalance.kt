package com.blockchain.presentation.balance

import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

/**
 * The total of a wallet's accounts in the user's fiat currency, with its change over 24 hours.
 */
data class WalletBalance(
    val balance: DataResource<Money>,
    val change: DataResource<ValueChange>,
)
