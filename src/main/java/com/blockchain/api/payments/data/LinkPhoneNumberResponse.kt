/*
 * Decodes a JSON response carrying a single id field into a serializable data class.
 */
package com.blockchain.api.payments.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LinkPhoneNumberResponse(
    @SerialName("id")
    val id: String
)
