package com.blockchain.core.buy.domain

import com.blockchain.data.DataResource
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.CurrencyPair
import kotlinx.coroutines.flow.Flow

/** What the user can buy: the pairs the backend trades. */
interface SimpleBuyService {
    fun getPairs(walletMode: WalletMode): Flow<DataResource<List<CurrencyPair>>>
}
