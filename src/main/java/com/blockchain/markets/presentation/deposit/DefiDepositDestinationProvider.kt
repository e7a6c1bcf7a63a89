package com.blockchain.markets.presentation.deposit

import com.raltarex.domain.DexDestination

interface DefiDepositDestinationProvider {
    /**
     * Where a DeFi deposit of [assetTicker] goes; null when there is no destination.
     */
    suspend fun destination(assetTicker: String): DexDestination?
}
