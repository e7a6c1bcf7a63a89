@file:JvmName("BcPayLimitsRepositoryKt")

package com.blockchain.bcpay.data.limits

import com.blockchain.api.bcpay.generated.api.OrderApi
import com.blockchain.api.bcpay.generated.model.GetLimits200Response
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.Currency

/**
 * Only card and Google Pay have BC Pay limits; the other known types fail fast with an
 * IllegalStateException that names the type.
 */
fun PaymentMethodType.toGetLimitsEnum(): OrderApi.PaymentMethodGetLimits = when (this) {
    PaymentMethodType.PAYMENT_CARD -> OrderApi.PaymentMethodGetLimits.CARD
    PaymentMethodType.GOOGLE_PAY -> OrderApi.PaymentMethodGetLimits.GOOGLE_PAY
    PaymentMethodType.BANK_TRANSFER,
    PaymentMethodType.BANK_ACCOUNT,
    PaymentMethodType.FUNDS,
    PaymentMethodType.UNKNOWN -> error("Unsupported payment method type for BC Pay: $this")
}

/**
 * Min and max come straight from the response, but the currency is the caller's and is not read
 * from the response.
 */
fun GetLimits200Response.toDomain(fiatCurrency: Currency): PaymentLimits =
    PaymentLimits(minAmount, maxAmount, fiatCurrency)
