/*
 * Request body with one nullable vfp string, serialized by kotlinx under key vfp.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ProveMobileAuthCompleteRequestDto(
    @SerialName("vfp") val vfp: String?
)
