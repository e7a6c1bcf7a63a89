package com.blockchain.predictions.presentation.deposit

import com.blockchain.markets.presentation.deposit.DefiDepositDestinationProvider
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.providers.PredictionsProvider
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.user.UserOnBoardingService
import com.raltarex.domain.DexDestination

internal class PredictionsDefiDepositDestinationProvider(
    private val providersService: ProvidersService,
    private val userOnBoardingService: UserOnBoardingService,
) : DefiDepositDestinationProvider {
    override suspend fun destination(asset: String): DexDestination? {
        // Only the provider's first collateral token is used. A failed lookup or an empty token
        // list yields no destination.
        val token = (providersService.provider().getOrNull() as? PredictionsProvider)?.collateralTokens?.firstOrNull() ?: return null
        // A user with no deposit wallet yet (not onboarded) has no destination either.
        userOnBoardingService.depositWalletAddress().getOrNull() ?: return null
        // Chain, symbol and contract come from the provider token; the DEX delivers the swap for
        // the predictions balance of the user it signs in.
        return DexDestination.External(
            chain = token.chain,
            symbol = token.symbol,
            currencyCode = asset,
            address = token.address,
        )
    }
}
