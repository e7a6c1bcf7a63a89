/*
 * Chooses the fiat currency for a BcPay product flow. It uses the user's selected trading currency
 * when some eligible pair for that product has it as the counter currency, and falls back to USD
 * from the catalogue otherwise.
 */
package com.blockchain.bcpay.data

import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService
import com.blockchain.bcpay.domain.transaction.BcPayFiatCurrencyService
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.outcome.getOrDefault
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency

class BcPayFlowFiatCurrencyProvider(
    private val fiatCurrencyService: FiatCurrenciesService,
    private val assetCatalogue: AssetCatalogue,
    private val eligiblePairsFor: (BcPayProduct) -> BcPayEligiblePairsService
) : BcPayFiatCurrencyService {

    override suspend fun fiatCurrency(product: BcPayProduct): FiatCurrency {
        val currentTradingCurrency = fiatCurrencyService.selectedTradingCurrency()
        // A failed eligible-pairs lookup becomes an empty list, so an error leads to the USD
        // fallback rather than a failure.
        val eligiblePairs = eligiblePairsFor(product).eligiblePairs(null).getOrDefault(emptyList())
        return if (eligiblePairs.any { it.counter == currentTradingCurrency }) {
            currentTradingCurrency
        } else {
            // Throws if the catalogue has no USD entry.
            assetCatalogue.fiatFromNetworkTicker("USD") ?: error("No currencies loaded")
        }
    }

}
