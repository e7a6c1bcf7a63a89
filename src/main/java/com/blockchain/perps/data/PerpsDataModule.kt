package com.blockchain.perps.data

import com.blockchain.perps.data.markets.MarketsRepository
import com.blockchain.perps.data.markets.MarketsStore
import com.blockchain.perps.data.user.AccountSummaryStore
import com.blockchain.perps.data.user.ProvidersStore
import com.blockchain.perps.domain.markets.MarketsService
import org.koin.dsl.module

/**
 * The perps data layer: the stores over the perps api and the repositories that map them to the
 * domain.
 */
val perpsDataModule = module {
    single { MarketsStore(perpsApi = get()) }
    single { ProvidersStore(perpsApi = get()) }
    single { AccountSummaryStore(perpsApi = get()) }
    single<MarketsService> { MarketsRepository(marketsStore = get()) }
}
