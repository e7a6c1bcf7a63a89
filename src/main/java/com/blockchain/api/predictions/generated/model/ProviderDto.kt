/*
 * Holds one provider record exchanged as JSON through kotlinx.serialization, with each property
 * bound to the key named in its SerialName.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes, and callers must
 * null-check each field, the lists included.
 */
@Serializable
data class ProviderDto(
    @SerialName("id")
    val id: String? = null,
    @SerialName("displayName")
    val displayName: String? = null,
    @SerialName("enabled")
    val enabled: Boolean? = null,
    @SerialName("onBoardingSteps")
    val onBoardingSteps: List<String>? = null,
    @SerialName("intervals")
    val intervals: List<String>? = null,
    @SerialName("collateralTokens")
    val collateralTokens: List<ProviderDtoCollateralTokensInner>? = null,
    @SerialName("minDepositAmount")
    val minDepositAmount: String? = null,
)
