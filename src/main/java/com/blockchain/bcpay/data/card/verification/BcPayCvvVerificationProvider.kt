/*
 * Verifies a card's CVV through BC Pay with two independent calls. Card lookup searches only the
 * cards the payment methods service returns for US dollars, so a card offered only in another
 * currency is reported as not found.
 */
package com.blockchain.bcpay.data.card.verification

import com.blockchain.bcpay.data.paymentmethods.BcPayCvvRequest
import com.blockchain.bcpay.data.paymentmethods.BcPayPaymentsRawApi
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.paymentmethods.card.verification.CvvVerificationProvider

import info.blockchain.balance.FiatCurrency

/**
 * BC Pay-backed [CvvVerificationProvider]. Looks up a card by id among the available USD cards
 * ([lookupCard]) and posts the CVV to the BC Pay raw API ([submitCvv]).
 */
class BcPayCvvVerificationProvider(
    private val paymentMethodsService: BcPayPaymentMethodsService,
    private val paymentsRawApi: BcPayPaymentsRawApi,
) : CvvVerificationProvider {

    /**
     * A failure from availableCards passes through flatMap unchanged. Only on success are the
     * cards searched, skipping payment methods that are not cards.
     */
    override suspend fun lookupCard(cardId: String): Outcome<Exception, PaymentMethod.Card> =
        paymentMethodsService.availableCards(FiatCurrency.Dollars).flatMap { cards ->
            val match = cards.filterIsInstance<PaymentMethod.Card>().firstOrNull { it.id == cardId }
            if (match != null) {
                Outcome.Success(match)
            } else {
                // If two cards share an id, the first one wins. No match, including an empty list,
                // becomes this failure.
                Outcome.Failure(IllegalStateException("BC Pay card $cardId not found"))
            }
        }

    /**
     * The outcome of postCvv is returned as is, with no local check of the CVV.
     */
    override suspend fun submitCvv(cardId: String, cvv: String): Outcome<Exception, Unit> =
        paymentsRawApi.postCvv(cardId, BcPayCvvRequest(cvv))
}
