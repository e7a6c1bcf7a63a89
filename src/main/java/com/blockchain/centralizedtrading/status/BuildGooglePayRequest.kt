/*
 * Builds a Google Pay payment request from a Money amount and the GooglePayInfo config. Each
 * nullable GooglePayInfo field falls back to a default: auth methods and card networks use the
 * library defaults, and the prepaid, credit and billing-address flags use true. Billing format and
 * phone requirement use the values of a default-constructed BillingAddressParameters.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.domain.paymentmethods.model.GooglePayInfo
import com.blockchain.payments.googlepay.manager.request.BillingAddressParameters
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilder
import com.blockchain.payments.googlepay.manager.request.defaultAllowedAuthMethods
import com.blockchain.payments.googlepay.manager.request.defaultAllowedCardNetworks
import info.blockchain.balance.Money

/**
 * The amount goes in as its network string and its currency's network ticker becomes the merchant
 * currency, so the two always describe the same Money.
 */
internal suspend fun buildGooglePayRequest(
    amount: Money,
    googlePayInfo: GooglePayInfo,
) = GooglePayRequestBuilder.buildForPaymentRequest(
    allowedAuthMethods = googlePayInfo.allowedAuthMethods ?: defaultAllowedAuthMethods,
    allowedCardNetworks = googlePayInfo.allowedCardNetworks ?: defaultAllowedCardNetworks,
    tokenizationData = googlePayInfo.tokenizationData,
    amount = amount.toNetworkString(),
    merchantBankCountryCode = googlePayInfo.merchantBankCountryCode,
    merchantCurrency = amount.currency.networkTicker,
    allowPrepaidCards = googlePayInfo.allowPrepaidCards ?: true,
    allowCreditCards = googlePayInfo.allowCreditCards ?: true,
    billingAddressRequired = googlePayInfo.billingAddressRequired ?: true,
    billingAddressParameters = BillingAddressParameters(
        format = googlePayInfo.billingAddressParameters.format
            ?: BillingAddressParameters().format,
        phoneNumberRequired = googlePayInfo.billingAddressParameters.phoneNumberRequired
            ?: BillingAddressParameters().phoneNumberRequired,
    ),
)
