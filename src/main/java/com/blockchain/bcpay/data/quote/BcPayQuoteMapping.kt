@file:JvmName("BcPayQuoteRepositoryKt")

package com.blockchain.bcpay.data.quote

import com.blockchain.api.NabuApiException
import com.blockchain.api.bcpay.generated.api.OrderApi
import com.blockchain.api.bcpay.generated.model.CreateQuote200Response
import com.blockchain.api.bcpay.generated.model.CreateQuoteRequest
import com.blockchain.api.bcpay.generated.model.GetPrice200Response
import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.bcpay.domain.quote.BcPayPrice
import com.blockchain.bcpay.domain.quote.BcPayQuote
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Only Google Pay and card can be quoted. Every other known type throws
 * IllegalArgumentException, so callers must filter payment methods before building a quote
 * request.
 */
fun PaymentMethodType.toCreateQuoteEnum(): CreateQuoteRequest.PaymentMethod = when (this) {
    PaymentMethodType.GOOGLE_PAY -> CreateQuoteRequest.PaymentMethod.GOOGLE_PAY
    PaymentMethodType.PAYMENT_CARD -> CreateQuoteRequest.PaymentMethod.CARD
    PaymentMethodType.BANK_TRANSFER,
    PaymentMethodType.FUNDS,
    PaymentMethodType.BANK_ACCOUNT,
    PaymentMethodType.UNKNOWN -> throw IllegalArgumentException("Unsupported payment method type for BC Pay: $this")
}

/**
 * Keep this in step with toCreateQuoteEnum, so that a price and its quote accept the same payment
 * methods.
 */
fun PaymentMethodType.toGetPriceEnum(): OrderApi.PaymentMethodGetPrice = when (this) {
    PaymentMethodType.UNKNOWN,
    PaymentMethodType.FUNDS,
    PaymentMethodType.BANK_TRANSFER,
    PaymentMethodType.BANK_ACCOUNT -> throw IllegalArgumentException("Unsupported payment method type for BC Pay: $this")
    PaymentMethodType.GOOGLE_PAY -> OrderApi.PaymentMethodGetPrice.GOOGLE_PAY
    PaymentMethodType.PAYMENT_CARD -> OrderApi.PaymentMethodGetPrice.CARD
}

/**
 * Amount, price and both fees are in the input currency; only resultAmount uses the output
 * currency. A malformed amount string throws NumberFormatException. The timestamp comes from the
 * local clock at mapping time.
 */
fun GetPrice200Response.toDomain(currency: Currency, currency2: Currency): BcPayPrice = BcPayPrice(
    Money.fromMajor(currency, BigDecimal(amount)),
    Money.fromMajor(currency2, BigDecimal(resultAmount)),
    Money.fromMajor(currency, BigDecimal(price)),
    Money.fromMajor(currency, BigDecimal(processingFee)),
    Money.fromMajor(currency, BigDecimal(networkFee)),
    System.currentTimeMillis()
)

/**
 * This never returns null fields. A throwable that is not a NabuApiException, or has no server
 * error info, gives an error whose title, description and id are all empty strings.
 */
fun Throwable.toBcPayError(): BcPayError {
    val serverSideErrorInfo = (this as? NabuApiException)?.getServerSideErrorInfo()
    return BcPayError(
        serverSideErrorInfo?.title ?: "",
        serverSideErrorInfo?.description ?: "",
        serverSideErrorInfo?.id ?: ""
    )
}

/**
 * Uses the same currency split as the price mapping. The id, createdAt and expiresAt values are
 * passed through from the response unchanged.
 */
fun CreateQuote200Response.toDomain(currency: Currency, currency2: Currency): BcPayQuote = BcPayQuote(
    id,
    Money.fromMajor(currency, BigDecimal(amount)),
    Money.fromMajor(currency2, BigDecimal(resultAmount)),
    Money.fromMajor(currency, BigDecimal(price)),
    Money.fromMajor(currency, BigDecimal(processingFee)),
    Money.fromMajor(currency, BigDecimal(networkFee)),
    createdAt,
    expiresAt
)
