/*
 * Holds an optional success section read from the "success" key, null when absent.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BeneficiaryFormStatusPage(
    @SerialName("success") val success: BeneficiaryFormStatusPageSuccess? = null,
)
