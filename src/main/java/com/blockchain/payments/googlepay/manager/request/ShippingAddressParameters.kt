/*
 * Serializable shipping options: whether a phone number is required, and the list of allowed
 * country codes.
 */
package com.blockchain.payments.googlepay.manager.request

import kotlinx.serialization.Serializable

@Serializable
internal data class ShippingAddressParameters(
    val phoneNumberRequired: Boolean,
    val allowedCountryCodes: List<String>
)
