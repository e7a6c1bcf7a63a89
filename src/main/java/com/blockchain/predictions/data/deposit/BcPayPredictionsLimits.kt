/*
 * Wraps another BcPayLimits and raises its minimum to the predictions minimum deposit, expressed
 * in the target currency. The minimum comes from the deposit service, is converted with the first
 * rate outcome from the exchange rate manager, and is then merged into the wrapped limits'
 * successful result.
 */
package com.blockchain.predictions.data.deposit

import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.predictions.domain.deposit.PredictionsDepositService

import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

class BcPayPredictionsLimits(
    private val defLimits: BcPayLimits,
    private val depositService: PredictionsDepositService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager
) : BcPayLimits {
    override suspend fun limits(
        money: Money,
        currency: Currency,
        targetCurrency: Currency,
        type: PaymentMethodType,
        source: String?
    ): Outcome<Exception, PaymentLimits> {
        // A zero minimum is treated as no minimum, so it can never raise the wrapped limit.
        val minDepositUsd = depositService.minDepositUsd(currency)
            .takeIf { !it.isZero }

        // If the rate lookup fails or yields nothing, this becomes null and the wrapped minimum is
        // kept unchanged.
        val minDepositTarget =
            when {
                minDepositUsd == null -> null
                // When the tickers match, the value is used as is and no rate is fetched.
                minDepositUsd.currency.networkTicker == targetCurrency.networkTicker -> minDepositUsd
                else -> exchangeRatesDataManager.exchangeRate(minDepositUsd.currency, targetCurrency)
                    .firstOutcome()
                    .getOrNull()
                    ?.convert(minDepositUsd)
            }

        // A failure from the wrapped limits is returned untouched, because map only changes a
        // success.
        return defLimits.limits(
            money,
            currency,
            targetCurrency,
            type,
            source
        ).map {
            // Takes the larger minimum; for example, a wrapped minimum of 5 and a converted
            // deposit minimum of 10 give 10.
            it.copy(
                min = listOfNotNull(
                    it.min,
                    minDepositTarget
                ).max()
            )
        }
    }
}
