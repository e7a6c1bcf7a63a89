package com.blockchain.perps.data.deposit

import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.perps.domain.providers.ProvidersService
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Minimum order amount = max(base minimum, SOL deposit minimum in fiat).
 *
 * The SOL deposit token's minimum comes from the provider and is fiat-converted via
 * [ExchangeRatesDataManager.exchangeRate]. On any lookup/rate failure the base minimum
 * is used unchanged.
 */
internal class BcPayPerpsLimits(
    private val defLimits: BcPayLimits,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val providersService: ProvidersService,
) : BcPayLimits {
    override suspend fun limits(
        account: Money,
        sourceAsset: Currency,
        fiatCurrency: Currency,
        limitsType: PaymentMethodType,
        reference: String?,
    ): Outcome<Exception, PaymentLimits> {
        // Deposit minimum of the SOL trading deposit token from the provider.
        val token = providersService.provider().getOrNull()?.tradingDepositTokens?.firstOrNull {
            // The first token whose network ticker is SOL is used.
            it.asset.networkTicker == "SOL"
        }
        // This is null when there is no SOL token, the token has no minimum, or the rate lookup
        // fails.
        val minDepositInFiat = token?.minDepositAmount?.let { depositMin ->
            exchangeRatesDataManager
                .exchangeRate(token.asset, fiatCurrency)
                .firstOutcome()
                .getOrNull()
                ?.convert(depositMin)
        }
        // A failure from the base limits is returned unchanged.
        val base = defLimits.limits(account, sourceAsset, fiatCurrency, limitsType, reference)
        // Keeps the larger of the base minimum and the deposit minimum. For example, a base of 10
        // and a deposit minimum of 15 give 15. Without a deposit minimum, the base value stays.
        return base.map { limits ->
            limits.copy(listOfNotNull(limits.min, minDepositInFiat).max())
        }
    }
}
