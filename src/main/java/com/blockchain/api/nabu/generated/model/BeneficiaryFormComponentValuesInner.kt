/*
 * Maps a JSON label and value pair belonging to a beneficiary form component through kotlinx
 * serialization.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null through the defaults rather than failing.
 */
@Serializable
data class BeneficiaryFormComponentValuesInner(
    @SerialName("label")
            val label: kotlin.String? = null,
    @SerialName("value")
            val value: kotlin.String? = null,
)
