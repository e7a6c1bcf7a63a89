package com.blockchain.perps.presentation.viewmodel

import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketsService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Loads the perps markets into their store as a limit order's detail opens (the detail reads no
 * result of it).
 */
internal class LoadCandlesTaskAction : KoinComponent {
    suspend fun firstOrNull(): Market? = get<MarketsService>().markets().getOrNull()?.firstOrNull()
}
