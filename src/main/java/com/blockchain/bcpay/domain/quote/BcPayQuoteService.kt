package com.blockchain.bcpay.domain.quote

import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

interface BcPayQuoteService {
    suspend fun quote(
        fiatAmount: Money,
        crypto: Currency,
        paymentMethodType: PaymentMethodType
    ): Outcome<BcPayError, BcPayQuote>

    /**
     * Same inputs as quote plus a quoteId.
     */
    suspend fun price(
        fiatAmount: Money,
        crypto: Currency,
        paymentMethodType: PaymentMethodType?,
        quoteId: String?
    ): Outcome<BcPayError, BcPayPrice>
}
