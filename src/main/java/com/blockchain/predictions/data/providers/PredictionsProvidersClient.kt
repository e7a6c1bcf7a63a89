package com.blockchain.predictions.data.providers

import com.blockchain.api.predictions.generated.api.ProvidersApi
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
     * A failed API call is returned unchanged. The fiat is looked up only on success, once for the
     * whole list, and an empty list stays empty.
     */
    override suspend fun providers(): Outcome<Throwable, List<PredictionsProvider>> =
        providersApi.providers().map { dtos ->
            val fiat = marketsFiat(assetCatalogue)
            // Providers that cannot be mapped to the domain model are skipped
            dtos.mapNotNull { it.toDomain(fiat) }
        }
}
