/*
 * Serializable body pairing a currency code with phone attributes, where mobileNetwork defaults to
 * null so callers may omit it.
 */
package com.blockchain.api.payments.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumberBody(
    private val currency: String,
    val attributes: Attributes
) {
    @Serializable
    data class Attributes(
        @SerialName("phoneNumber")
        val phoneNumber: String,
        @SerialName("mobileNetwork")
        val mobileNetwork: String? = null
    )
}
