/*
 * Decodes a JSON body whose "providers" array becomes a list of ProviderResponse values.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProvidersResponse(
    @SerialName("providers")
    val providers: List<ProviderResponse>,
)
