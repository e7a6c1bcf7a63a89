/*
 * Fetches eligible pairs from the BC Pay eligibility API and maps each to a BcPayEligiblePair of
 * an asset and a fiat currency. Tickers are resolved through the asset catalogue, and a pair that
 * cannot be resolved is dropped. API errors become BcPayError.
 */
package com.blockchain.bcpay.data.eligiblepairs

import com.blockchain.api.bcpay.generated.api.EligibilityApi
import com.blockchain.api.bcpay.generated.model.GetEligiblePairs200ResponseDefaultPair
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePair
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService
import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.FiatCurrency

class BcPayEligiblePairsRepository(
    private val eligibilityApi: EligibilityApi,
    private val assetCatalogue: AssetCatalogue,
) : BcPayEligiblePairsService {

    /**
     * A null currency is sent as a null ticker.
     */
    override suspend fun eligiblePairs(currency: FiatCurrency?): Outcome<BcPayError, List<BcPayEligiblePair>> =
        eligibilityApi.getEligiblePairs(null, currency?.networkTicker)
            .map { response ->
                val allPairs = response.pairs.mapNotNull { it.toDomainOrNull(assetCatalogue) }
                // If the default pair is absent or cannot be resolved, listOfNotNull yields an
                // empty list and the filter keeps every pair. For example, pairs A, B, C with
                // default B give B, A, C.
                val defaultPair = response.defaultPair?.toDomainOrNull(assetCatalogue)
                // Default pair first, followed by the remaining pairs without duplicating it
                listOfNotNull(defaultPair) + allPairs.filter { it != defaultPair }
            }
            .mapError { it.toBcPayError() }

    private fun GetEligiblePairs200ResponseDefaultPair.toDomainOrNull(
        assetCatalogue: AssetCatalogue
    ): BcPayEligiblePair? {
        // On the right-hand side, base and counter are the receiver's ticker properties, which
        // these locals shadow. A ticker that is unknown or of the wrong type returns null.
        val base = assetCatalogue.fromNetworkTicker(base) as? AssetInfo ?: return null
        val counter = assetCatalogue.fromNetworkTicker(counter) as? FiatCurrency ?: return null
        return BcPayEligiblePair(base, counter)
    }
}
