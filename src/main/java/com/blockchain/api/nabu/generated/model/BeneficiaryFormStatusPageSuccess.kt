/*
 * Carries logo, title and description strings for the success section, each null when its JSON key
 * is absent.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BeneficiaryFormStatusPageSuccess(
    @SerialName("logo") val logo: String? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("description") val description: String? = null,
)
