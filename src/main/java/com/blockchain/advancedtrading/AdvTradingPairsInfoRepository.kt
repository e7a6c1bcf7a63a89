package com.blockchain.advancedtrading

import com.blockchain.api.services.AdvTradingApiService
import com.blockchain.api.trading.AdvTradingPairsInfoDto
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.core.advtrading.domain.AdvTradingPairConfig
import com.blockchain.core.advtrading.domain.AdvTradingPairsInfoService
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.map
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The exchange's pairs (cached for an hour), read as currency pairs of the asset catalogue. */
class AdvTradingPairsInfoRepository(
    private val pairsStore: AdvTradingPairsStore,
    private val assetCatalogue: AssetCatalogue,
) : AdvTradingPairsInfoService {

    override fun pairs(freshnessStrategy: FreshnessStrategy): Flow<DataResource<List<CurrencyPair>>> =
        pairsStore.stream(freshnessStrategy).map { resource ->
            resource.map { pairs -> pairs.keys.mapNotNull { CurrencyPair.fromRawPair(it, assetCatalogue) } }
        }

    override fun pairConfig(currencyPair: CurrencyPair): Flow<DataResource<AdvTradingPairConfig>> =
        pairsStore.stream(FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)).map { resource ->
            when (resource) {
                is DataResource.Data -> resource.data[currencyPair.rawValue]?.let { DataResource.Data(it.toConfig(currencyPair)) }
                    ?: DataResource.Error(NoSuchElementException("no pair ${currencyPair.rawValue}"))
                is DataResource.Error -> resource
                DataResource.Loading -> DataResource.Loading
            }
        }

    private fun AdvTradingPairsInfoDto.toConfig(pair: CurrencyPair) = AdvTradingPairConfig(
        baseCurrencyMin = Money.fromMajor(pair.source, BigDecimal(minOrderSize)),
        baseCurrencyMax = maxOrderSize?.let { Money.fromMajor(pair.source, BigDecimal(it)) },
        priceScale = priceScale,
        amountScale = amountScale,
    )
}

/** Caches the exchange's pairs. */
class AdvTradingPairsStore(
    val apiService: AdvTradingApiService
) : Store<Map<String, AdvTradingPairsInfoDto>> by InMemoryCacheStoreBuilder().build(
    fetcher = Fetcher.Keyed.ofOutcome { apiService.pairs() },
    storeId = "AdvTradingPairsStore",
    mediator = FreshnessMediator(Freshness.DURATION_1_HOUR)
)
