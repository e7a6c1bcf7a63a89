/*
 * Wraps the supported-asset list found under the JSON key supportedAssets; if that key is missing,
 * the list stays null.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportedAssetsResponse(
    @SerialName("supportedAssets")
    val supportedAssets: List<SupportedAsset>? = null,
)
