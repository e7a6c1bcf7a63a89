package com.blockchain.core.advtrading.domain

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.Flow

/** The pairs the exchange trades, and each pair's order sizes and scales. */
interface AdvTradingPairsInfoService {
    fun pairs(freshnessStrategy: FreshnessStrategy): Flow<DataResource<List<CurrencyPair>>>

    fun pairConfig(currencyPair: CurrencyPair): Flow<DataResource<AdvTradingPairConfig>>
}

/** The least and the most of a pair's asset one order may trade, and the decimals of its price and amount. */
data class AdvTradingPairConfig(
    val baseCurrencyMin: Money,
    val baseCurrencyMax: Money?,
    val priceScale: Int,
    val amountScale: Int,
)
