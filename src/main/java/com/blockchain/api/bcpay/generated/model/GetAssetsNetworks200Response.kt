/*
 * Wraps a required network list; decoding fails when it is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Serializable

@Serializable
data class GetAssetsNetworks200Response(
    val networks: List<GetAssetsNetworks200ResponseNetworksInner>,
)
