/*
 * Serializable model of a payment method type's info response, nesting optional bank, mobile
 * network and phone prefix configuration.
 */
package com.blockchain.api.paymentmethods.models

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodTypeInfoResponse(
    val configuration: Configuration = Configuration(),
) {
    @Serializable
    data class Configuration(
        val banks: List<NipBankDto>? = null,
        val mobileNetworks: List<String>? = null,
        val phonePrefix: String? = null,
    )
}
