/*
 * Request body with one required string, serialized under the JSON key "vfp".
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompleteProveMobileAuthRequest(
    @SerialName("vfp")
    val vfp: String,
)
