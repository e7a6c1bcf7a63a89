package com.blockchain.payments.googlepay.interceptor.response

import com.blockchain.domain.paymentmethods.model.GooglePayAddress
import kotlinx.serialization.Serializable

/** The payment sheet's answer: the card's token and the payer's billing address. */
@Serializable
data class PaymentDataResponse(
    val paymentMethodData: PaymentMethodData,
    val billingAddress: Address? = null,
) {
    @Serializable
    data class PaymentMethodData(
        val type: String? = null,
        val description: String? = null,
        val info: Info = Info(),
        val tokenizationData: TokenizationData,
    )

    @Serializable
    data class Info(
        val cardNetwork: String? = null,
        val cardDetails: String? = null,
        val billingAddress: Address? = null,
    )

    @Serializable
    data class TokenizationData(
        val type: String? = null,
        val token: String,
    )

    @Serializable
    data class Address(
        val name: String? = null,
        val address1: String? = null,
        val address2: String? = null,
        val address3: String? = null,
        val locality: String? = null,
        val administrativeArea: String? = null,
        val countryCode: String? = null,
        val postalCode: String? = null,
        val sortingCode: String? = null,
    )
}

/** The card's billing address, or the answer's own when the card has none. */
fun PaymentDataResponse.toGooglePayAddress(): GooglePayAddress? =
    (paymentMethodData.info.billingAddress ?: billingAddress)?.let {
        GooglePayAddress(
            name = it.name,
            address1 = it.address1,
            address2 = it.address2,
            address3 = it.address3,
            locality = it.locality,
            administrativeArea = it.administrativeArea,
            countryCode = it.countryCode,
            postalCode = it.postalCode,
            sortingCode = it.sortingCode,
        )
    }
