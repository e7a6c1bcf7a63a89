/*
 * Wraps one optional state string from JSON, null when the field is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Prefill200Response(
    @SerialName(value = "state")
    val state: String? = null,
)
