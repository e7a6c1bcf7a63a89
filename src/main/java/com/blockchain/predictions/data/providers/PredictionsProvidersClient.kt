/*
 * Fetches prediction providers from the API and turns each DTO into a domain provider, dropping
 * any that lacks an id, display name or enabled flag. The user's fiat currency is resolved once
 * per successful fetch and passed to every provider's mapping for its minimum deposit amount.
 * Collateral tokens are mapped the same way, one by one.
 */
package com.blockchain.predictions.data.providers

import com.blockchain.api.predictions.generated.api.ProvidersApi
import com.blockchain.api.predictions.generated.model.ProviderDto
import com.blockchain.api.predictions.generated.model.ProviderDtoCollateralTokensInner
import com.blockchain.predictions.data.toUsdMoneyOrZero
import com.blockchain.predictions.domain.providers.CollateralToken
import info.blockchain.balance.FiatCurrency
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.markets.domain.providers.ProvidersClient
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.predictions.domain.providers.PredictionsProvider
import info.blockchain.balance.AssetCatalogue

class PredictionsProvidersClient(
    private val providersApi: ProvidersApi,
    private val assetCatalogue: AssetCatalogue
) : ProvidersClient {
    /**
     * A failed API outcome passes through unchanged; the fiat lookup and mapping run only on
     * success.
     */
    override suspend fun providers(): Outcome<Throwable, List<PredictionsProvider>> =
        providersApi.providers().map { dtos ->
            val fiat = marketsFiat(assetCatalogue)
            // Providers that cannot be mapped to the domain model are skipped
            dtos.mapNotNull { it.toDomain(fiat) }
        }
}

fun ProviderDto.toDomain(userFiatCurrency: FiatCurrency): PredictionsProvider? {
    val id = id ?: return null
    val displayName = displayName ?: return null
    val enabled = enabled ?: return null
    // A null token list becomes empty, and an incomplete token is dropped on its own, so the
    // provider is still kept.
    val collateralTokenList = collateralTokens.orEmpty().mapNotNull { it.toDomain() }
    // Onboarding steps become a set, so duplicates collapse and a null list becomes empty.
    return PredictionsProvider(
        id,
        displayName,
        enabled,
        onBoardingSteps.orEmpty().toSet(),
        collateralTokenList,
        minDepositAmount.toUsdMoneyOrZero(userFiatCurrency)
    )
}

fun ProviderDtoCollateralTokensInner.toDomain(): CollateralToken? {
    val symbol = symbol ?: return null
    val address = address ?: return null
    val chain = chain ?: return null
    return CollateralToken(
        symbol,
        address,
        chain
    )
}
