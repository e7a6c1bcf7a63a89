package com.blockchain.bcpay.data.banktransfer

import com.blockchain.api.bcpay.generated.api.OrderApi
import com.blockchain.api.bcpay.generated.model.CreateOrderRequest
import com.blockchain.api.bcpay.generated.model.CreateOrderRequestPaymentAttributes
import com.blockchain.api.bcpay.generated.model.CreateQuoteRequest
import com.blockchain.bcpay.data.order.BcPayOrderRawApi
import com.blockchain.bcpay.data.order.BcPayOrderResponse
import com.blockchain.bcpay.domain.banktransfer.Order
import com.blockchain.bcpay.domain.banktransfer.OrderService
import com.blockchain.bcpay.domain.banktransfer.OrderType
import com.blockchain.bcpay.domain.banktransfer.PaymentDestination
import com.blockchain.bcpay.domain.banktransfer.PaymentDetails
import com.blockchain.bcpay.domain.banktransfer.Quote
import com.blockchain.bcpay.domain.banktransfer.QuoteService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Quotes and orders of a deposit paid by bank transfer from a linked [fiatCurrency] bank account
 * (BC Pay's BANK_TRANSFER_NIP method). A quote is priced for the crypto the deposit must deliver;
 * the order initiated on it pays the quote's fiat amount from the destination's bank account, and
 * its payment's manual-deposit action gives the bank details to transfer to.
 */
class BcPayBankTransferRepository(
    private val orderApi: OrderApi,
    private val orderRawApi: BcPayOrderRawApi,
    private val fiatCurrency: FiatCurrency,
) : QuoteService, OrderService {

    private class QuotedDeposit(val destination: PaymentDestination, val currencyPair: String, val fiatAmount: String)

    /** The quotes given, by id: an order is initiated on a quote id alone. */
    private val quotes = ConcurrentHashMap<String, QuotedDeposit>()

    override suspend fun getQuote(destination: PaymentDestination, amount: CryptoValue): Outcome<Exception, Quote> {
        val currencyPair = "${amount.currency.networkTicker}-${fiatCurrency.networkTicker}"
        return orderApi.createQuote(
            CreateQuoteRequest(
                currencyPair = currencyPair,
                amount = amount.toBigDecimal().toPlainString(),
                paymentMethod = CreateQuoteRequest.PaymentMethod.BANK_TRANSFER_NIP,
                walletAddress = destination.destination.address,
            )
        ).map {
            quotes[it.id] = QuotedDeposit(destination, currencyPair, it.amount)
            Quote(quoteId = it.id)
        }
    }

    override suspend fun initiateOrder(orderType: OrderType, quoteId: String, destination: Currency): Outcome<Exception, UUID> {
        val quoted = quotes[quoteId] ?: return Outcome.Failure(IllegalStateException("Unknown quote $quoteId"))
        return orderRawApi.createOrder(
            CreateOrderRequest(
                amount = quoted.fiatAmount,
                currencyPair = quoted.currencyPair,
                quoteId = quoteId,
                paymentMethodId = quoted.destination.paymentMethodId(),
                destinationAddress = quoted.destination.destination.address,
                paymentAttributes = CreateOrderRequestPaymentAttributes(redirectURL = ""),
                paymentMethod = CreateOrderRequest.PaymentMethod.BANK_TRANSFER_NIP,
            )
        ).map {
            quotes.remove(quoteId)
            UUID.fromString(it.id)
        }
    }

    override suspend fun getOrder(orderId: UUID, destination: Currency): Outcome<Exception, Order> =
        orderRawApi.getOrderById(orderId).map { it.toBankTransferOrder() }

    private fun BcPayOrderResponse.toBankTransferOrder() = Order(
        id = id,
        type = OrderType.valueOf(state.name),
        amount = Money.fromMajor(FiatCurrency.fromCurrencyCode(currencyPair.substringAfter("-")), amount.toBigDecimal()),
        paymentDetails = payment?.nextAction?.takeIf { it.type == MANUAL_DEPOSIT }?.let { PaymentDetails(it.content) },
    )

    private companion object {
        const val MANUAL_DEPOSIT = "manual_deposit"
    }
}
