/*
 * Sends quote and price requests for an amount, a target currency and a payment method to the
 * order API, mapping each response into a domain object and each failure into a BcPayError.
 * Neither method keeps state, so calls need no particular order.
 */
package com.blockchain.bcpay.data.quote

import com.blockchain.api.bcpay.generated.api.OrderApi
import com.blockchain.api.bcpay.generated.model.CreateQuoteRequest
import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.bcpay.domain.quote.BcPayPrice
import com.blockchain.bcpay.domain.quote.BcPayQuote
import com.blockchain.bcpay.domain.quote.BcPayQuoteService
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

class BcPayQuoteRepository(
    private val orderApi: OrderApi
) : BcPayQuoteService {

    override suspend fun quote(
        money: Money,
        currency: Currency,
        type: PaymentMethodType
    ): Outcome<BcPayError, BcPayQuote> {
        // The pair puts the requested currency first and the amount's currency second, so a USD
        // amount for BTC sends "BTC-USD"; toPlainString avoids exponent notation, so 1E+2 is sent
        // as "100".
        return orderApi
            .createQuote(
                CreateQuoteRequest(
                    currencyPair = "${currency.networkTicker}-${money.currency.networkTicker}",
                    amount = money.toBigDecimal().toPlainString(),
                    paymentMethod = type.toCreateQuoteEnum()
                )
            ).map {
                it.toDomain(money.currency, currency)
            }.mapError {
                it.toBcPayError()
            }
    }

    /**
     * Type and reference are optional here; a null type sends a null payment method, and the
     * reference goes out as the wallet address.
     */
    override suspend fun price(
        money: Money,
        currency: Currency,
        type: PaymentMethodType?,
        reference: String?,
    ): Outcome<BcPayError, BcPayPrice> =
        orderApi.getPrice(
            currencyPair = "${currency.networkTicker}-${money.currency.networkTicker}",
            amount = money.toBigDecimal().toPlainString(),
            paymentMethod = type?.toGetPriceEnum(),
            walletAddress = reference
        ).map {
            it.toDomain(money.currency, currency)
        }.mapError {
            it.toBcPayError()
        }

}
