/*
 * Serves BcPay payment methods by combining two cached stores with the shared
 * linked-payment-method service. eligiblePaymentMethods reads the first result from the
 * eligibility store, keyed by currency, and drops entries that do not map to a known type.
 * availablePaymentMethods uses that result only to decide whether to look up a linked Google Pay
 * method, which it then places before the active cards. If the eligibility or Google Pay lookups
 * fail, Google Pay is simply left out, and only a failed card lookup is returned as an error.
 */
package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.bcpay.domain.paymentmethods.BcPayEligiblePaymentMethod
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodType
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import info.blockchain.balance.FiatCurrency

internal class BcPayPaymentMethodsRepository(
    private val eligiblePaymentMethodsStore: BcPayEligiblePaymentMethodsStore,
    private val paymentMethodsStore: BcPayPaymentMethodsStore,
    private val paymentMethodService: PaymentMethodService
) : BcPayPaymentMethodsService {

    override suspend fun eligiblePaymentMethods(
        currency: FiatCurrency?
    ): Outcome<Exception, List<BcPayEligiblePaymentMethod>> {
        // A null currency builds a key whose currency is null.
        return eligiblePaymentMethodsStore.streamWithKey(
            BcPayEligiblePaymentMethodsStore.Key(
                currency = currency?.toEligibleQuery()
            )
        ).firstOutcome().map { assets ->
            assets.mapNotNull { asset -> asset.toDomain() }
        }
    }

    override suspend fun availablePaymentMethods(
        currency: FiatCurrency
    ): Outcome<Exception, List<PaymentMethod>> {
        // A failed eligibility lookup becomes an empty set here, so Google Pay is skipped rather
        // than the whole call failing.
        val eligiblePaymentMethods = eligiblePaymentMethods(currency)
            .getOrNull()
            .orEmpty()
            .map { it.type }
            .toSet()

        // Only the first linked GooglePay entry is kept, and a failed service call yields null.
        val googlePayPaymentMethod = if (eligiblePaymentMethods.contains(BcPayPaymentMethodType.GOOGLE_PAY)) {
            paymentMethodService.linkedPaymentMethods(
                PaymentMethodsRequestType.Currency(currency),
                PaymentMethodsFeature.Buy
            ).getOrNull().orEmpty()
                .filterIsInstance<PaymentMethod.GooglePay>()
                .firstOrNull()
        } else {
            null
        }

        // The result is Google Pay, if present, followed by the cards; a card lookup failure is
        // returned even when Google Pay was found.
        return cards(paymentMethodsStore, currency).map { cards ->
            listOfNotNull(googlePayPaymentMethod) + cards
        }
    }

    /**
     * No eligibility check applies here, so Google Pay is never included.
     */
    override suspend fun availableCards(
        currency: FiatCurrency
    ): Outcome<Exception, List<PaymentMethod>> {
        return cards(paymentMethodsStore, currency)
    }
}
