/*
 * Maps one JSON option entry, with an id and a text string, for a beneficiary form component.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a JSON object missing either key still decodes.
 */
@Serializable
data class BeneficiaryFormComponentOptionsInner(
    @SerialName("id")
            val id: kotlin.String? = null,
    @SerialName("text")
            val text: kotlin.String? = null,
)
