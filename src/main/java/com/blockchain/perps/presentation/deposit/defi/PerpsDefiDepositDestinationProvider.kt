/*
 * Resolves the external DEX destination for a DeFi deposit into perps, using the current
 * provider's collateral tokens.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.markets.presentation.deposit.DefiDepositDestinationProvider
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.providers.ProvidersService
import com.raltarex.domain.DexDestination

class PerpsDefiDepositDestinationProvider(
    private val providerService: ProvidersService
) : DefiDepositDestinationProvider {
    /**
     * Returns null when the provider lookup fails or lists no tokens. Otherwise only the first
     * token's chain, symbol and address are used, together with the requested currency code.
     */
    override suspend fun destination(currencyCode: String): DexDestination? {
        val depositTokens = providerService.provider().getOrNull()?.collateralTokens ?: return null
        val destination = depositTokens.firstOrNull() ?: return null
        return DexDestination.External(
            destination.chain,
            destination.symbol,
            currencyCode,
            destination.address
        )
    }
}
