/*
 * Models a disclosure decoded by kotlinx.serialization; only the required flag must be present,
 * and each text field defaults to null when absent.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if the required key is missing.
 */
@Serializable
data class DisclosureResponse(
    @SerialName("required")
    val required: Boolean,
    @SerialName("version")
    val version: String? = null,
    @SerialName("locale")
    val locale: String? = null,
    @SerialName("cta")
    val cta: String? = null,
    @SerialName("content")
    val content: String? = null,
    @SerialName("checkboxLabel")
    val checkboxLabel: String? = null
)
