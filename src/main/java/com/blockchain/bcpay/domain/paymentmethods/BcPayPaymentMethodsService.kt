/*
 * Declares suspending lookups of payment options; each returns an Outcome holding either an
 * Exception or the requested list.
 */
package com.blockchain.bcpay.domain.paymentmethods

import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency

interface BcPayPaymentMethodsService {

    /**
     * The currency defaults to null, so callers may omit it; the other two lookups require one.
     */
    suspend fun eligiblePaymentMethods(fiatCurrency: FiatCurrency? = null): Outcome<Exception, List<BcPayEligiblePaymentMethod>>

    suspend fun availableCards(fiatCurrency: FiatCurrency): Outcome<Exception, List<PaymentMethod>>

    suspend fun availablePaymentMethods(fiatCurrency: FiatCurrency): Outcome<Exception, List<PaymentMethod>>
}
