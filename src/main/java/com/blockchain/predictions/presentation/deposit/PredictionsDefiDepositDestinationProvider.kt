package com.blockchain.predictions.presentation.deposit

import com.blockchain.markets.presentation.deposit.DefiDepositDestinationProvider
import com.blockchain.outcome.getOrNull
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
        val token = providersService.provider().getOrNull()?.collateralTokens?.firstOrNull() ?: return null
        val address = userOnBoardingService.depositWalletAddress().getOrNull() ?: return null
        // Chain, symbol and contract come from the provider token, and the address comes from
        // onboarding.
        return DexDestination.External(
            chain = token.chain,
            asset = token.symbol,
            address = address,
            contractAddress = token.address,
        )
    }
}
