@file:JvmName("GooglePayRequestBuilderExtKt")

package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayInfo
import com.blockchain.payments.googlepay.manager.request.BillingAddressParameters
import com.blockchain.payments.googlepay.manager.request.GooglePayRequest
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilder
import com.blockchain.payments.googlepay.manager.request.defaultAllowedAuthMethods
import com.blockchain.payments.googlepay.manager.request.defaultAllowedCardNetworks
import info.blockchain.balance.Money

// Plain decimal string of the amount, or "0" if it cannot be converted
fun Money.toNetworkStringOrZero(): String = runCatching { toBigDecimal().toPlainString() }.getOrDefault("0")

/**
 * An empty list from info falls back to the builder's default auth methods and card networks, so
 * the request never carries an empty list; missing billing parameters take the defaults of
 * BillingAddressParameters.
 */
fun GooglePayRequestBuilder.buildForPaymentRequest(info: BcPayGooglePayInfo, amount: Money): GooglePayRequest =
    buildForPaymentRequest(
        allowedAuthMethods = info.allowedAuthMethods.ifEmpty { defaultAllowedAuthMethods },
        allowedCardNetworks = info.allowedCardNetworks.ifEmpty { defaultAllowedCardNetworks },
        tokenizationData = info.googlePayParameters,
        amount = amount.toNetworkStringOrZero(),
        merchantBankCountryCode = info.merchantBankCountryCode,
        merchantCurrency = amount.currency.networkTicker,
        allowPrepaidCards = info.allowPrepaidCards ?: true,
        allowCreditCards = info.allowCreditCards ?: true,
        billingAddressRequired = info.billingAddressRequired ?: true,
        billingAddressParameters = BillingAddressParameters(
            format = info.billingAddressParameters.format ?: BillingAddressParameters().format,
            phoneNumberRequired = info.billingAddressParameters.phoneNumberRequired
                ?: BillingAddressParameters().phoneNumberRequired,
        ),
    )
