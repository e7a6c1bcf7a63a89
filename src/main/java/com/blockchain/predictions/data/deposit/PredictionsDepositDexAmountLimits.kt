/*
 * Checks a crypto deposit amount against the predictions provider's minimum, valued in the markets
 * fiat. It returns an empty list whenever the limit cannot be evaluated: no `PredictionsProvider`,
 * no minimum, or no priced rate. Otherwise it returns either no errors or a single
 * `FiatAmountBelowMin` carrying the minimum.
 */
package com.blockchain.predictions.data.deposit

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.providers.PredictionsProvider
import com.blockchain.predictions.domain.providers.ProvidersService
import com.raltarex.domain.DexLimitsValidator
import com.raltarex.domain.DexTxError
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.Money
import java.math.RoundingMode

class PredictionsDepositDexAmountLimits(
    private val providersService: ProvidersService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val assetCatalogue: AssetCatalogue,
) : DexLimitsValidator {

    override suspend fun validate(money: Money): List<DexTxError> {
        // Passing fiat `Money` throws `IllegalArgumentException` instead of returning an error
        // list.
        require(money is CryptoValue)

        // A failed provider lookup, a provider of another type, or a null minimum all mean there
        // is no limit to enforce.
        val min = (providersService.provider().getOrNull() as? PredictionsProvider)?.minDepositAmount
            ?: return emptyList()

        val fiat = marketsFiat(assetCatalogue)

        // A rate without a price cannot be used for conversion, so the limit is skipped.
        val rate = exchangeRatesDataManager.exchangeRate(money.currency, fiat)
            .firstOutcome()
            .getOrNull()
            ?.takeIf { it.price != null } ?: return emptyList()

        // Rounding up means a borderline amount clears the minimum instead of being pushed below
        // it by truncation. For example, with a two-decimal fiat, 9.991 becomes 10.00 and passes a
        // minimum of 10.
        val amount = rate.convert(money, RoundingMode.UP)

        // An amount exactly equal to the minimum is accepted.
        return if (amount >= min) emptyList() else listOf(DexTxError.FiatAmountBelowMin(min))
    }
}
