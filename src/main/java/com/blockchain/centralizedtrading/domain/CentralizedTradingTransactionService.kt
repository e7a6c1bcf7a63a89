/*
 * Declares the suspending steps of a centralized trade, each returning an Outcome that holds an
 * Exception or the result. A quote is priced first, an order is created from a quote id, and that
 * order is then confirmed and read back by order id. Creating and confirming both yield a
 * CentralizedTradingOrderResponse.
 */
package com.blockchain.centralizedtrading.domain

import com.blockchain.api.paymentmethods.models.SimpleBuyConfirmationAttributes
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

interface CentralizedTradingTransactionService {
    suspend fun quote(
        source: CentralizedTradingSource,
        target: Currency,
        amount: QuoteAmount
    ): Outcome<Exception, CentralizedTradingQuote>

    suspend fun createOrder(
        quoteId: String,
        amount: QuoteAmount,
        source: CentralizedTradingSource,
        target: Currency,
        recurringBuyFrequency: RecurringBuyFrequency?
    ): Outcome<Exception, CentralizedTradingOrderResponse>

    /**
     * attributes and googlePayBeneficiaryId are nullable, so confirmation can be requested without
     * either.
     */
    suspend fun confirmOrder(
        orderId: String,
        source: CentralizedTradingSource,
        attributes: SimpleBuyConfirmationAttributes?,
        googlePayBeneficiaryId: String?
    ): Outcome<Exception, CentralizedTradingOrderResponse>

    suspend fun getOrder(
        orderId: String
    ): Outcome<Exception, CentralizedTradingOrderResponse>
}
