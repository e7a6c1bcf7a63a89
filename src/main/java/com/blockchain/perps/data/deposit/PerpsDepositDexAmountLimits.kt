/*
 * Checks a perps deposit amount against the provider's minimum by converting the crypto amount
 * into the marketsFiat currency at the current rate. It reports a below-minimum error only when
 * both values are available.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.providers.ProvidersService
import com.raltarex.domain.DexLimitsValidator
import com.raltarex.domain.DexTxError
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.RoundingMode

internal class PerpsDepositDexAmountLimits(
    private val providersService: ProvidersService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val assetCatalogue: AssetCatalogue,
) : DexLimitsValidator {
    override suspend fun validate(money: Money): List<DexTxError> {
        // Any Money that is not a CryptoValue throws IllegalArgumentException.
        require(money is CryptoValue)
        // A failed provider lookup or a null minimum skips validation.
        val minDeposit = providersService.provider().getOrNull()?.minDepositAmount ?: return emptyList()
        // A missing rate or a rate without a price also skips validation; rounding up means a
        // value just under the minimum can round to it and pass.
        val moneyInMarketFiat = exchangeRatesDataManager.exchangeRate(
            from = money.currency,
            to = marketsFiat(assetCatalogue),
        ).firstOutcome().getOrNull()?.takeIf { it.price != null }?.convert(money, RoundingMode.UP)
            ?: return emptyList()

        // An amount equal to the minimum passes.
        return if (moneyInMarketFiat >= minDeposit) {
            emptyList()
        } else {
            listOf(DexTxError.FiatAmountBelowMin(minDeposit))
        }
    }
}
