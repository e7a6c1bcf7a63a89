/*
 * Looks up payment limits by turning the request into a store key, taking the store's first result
 * and converting it against the source currency.
 */
package com.blockchain.bcpay.data.limits

import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

class BcPayLimitsRepository(
    val limitsStore: BcPayLimitsStore
) : BcPayLimits {
    override suspend fun limits(
        amount: Money,
        baseCurrency: Currency,
        sourceCurrency: Currency,
        type: PaymentMethodType,
        walletAddress: String?
    ): Outcome<Exception, PaymentLimits> {
        // Base ticker comes first, so a BTC base with a USD source gives "BTC-USD"; toPlainString
        // avoids exponent notation, and "10.5" and "10.50" make different keys.
        val key = BcPayLimitsStore.Key(
            currencyPair = "${baseCurrency.networkTicker}-${sourceCurrency.networkTicker}",
            amount = amount.toBigDecimal().toPlainString(),
            paymentMethod = type.toGetLimitsEnum(),
            walletAddress = walletAddress
        )
        // A failed Outcome from the store passes through unchanged; only a success is mapped.
        return limitsStore.streamWithKey(key)
            .firstOutcome()
            .map { response ->
                response.toDomain(sourceCurrency)
            }
    }
}
