/*
 * Serializable record of one collateral token; symbol, address and chain all default to null, so
 * each may be absent from the JSON.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ProviderDtoCollateralTokensInner(
    @SerialName("symbol")
    public val symbol: String? = null,
    @SerialName("address")
    public val address: String? = null,
    @SerialName("chain")
    public val chain: String? = null,
)
