package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A network an asset can be received on. */
@Serializable
data class GetAssetsNetworks200ResponseNetworksInner(
    @SerialName("network") val network: String,
    @SerialName("name") val name: String,
)
