package com.blockchain.bcpay.domain

import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Fetches transaction limits from the partner's backend.
 */
interface BcPayLimits {
    suspend fun limits(
        amount: Money,
        inputCurrency: Currency,
        outputCurrency: Currency,
        paymentMethod: PaymentMethodType,
        address: String?
    ): Outcome<Exception, PaymentLimits>
}
