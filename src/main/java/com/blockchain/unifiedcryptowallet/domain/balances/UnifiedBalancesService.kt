package com.blockchain.unifiedcryptowallet.domain.balances

import com.blockchain.data.DataResource
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.Flow

/** The DeFi wallet's balances, one per currency. */
interface UnifiedBalancesService {
    fun balances(): Flow<DataResource<List<UnifiedBalance>>>
}

/** The wallet's whole [balance] of [currency], over all its accounts. */
data class UnifiedBalance(val currency: Currency, val balance: Money)
