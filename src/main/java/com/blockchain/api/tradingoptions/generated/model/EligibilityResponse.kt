/*
 * Decodes a response holding one eligibility flag.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The eligible key is required, since it has no default.
 */
@Serializable
public data class EligibilityResponse(
    @SerialName("eligible")
    val eligible: Boolean,
)
