/*
 * Pairs a country code with a list of document type strings, both mapped from JSON fields.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportedDocumentsResponse(
    @SerialName("countryCode")
    val countryCode: String,
    @SerialName("documentTypes")
    val documentTypes: List<String>
)
