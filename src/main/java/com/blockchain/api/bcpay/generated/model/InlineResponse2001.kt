/*
 * Serializable response model pairing a provider verification type with a nested provider token,
 * decoded by kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Contextual field needs a serializer for ProviderVerificationType registered in the Json
 * serializers module.
 */
@Serializable
internal data class InlineResponse2001(
    @SerialName("providerVerificationType")
    @Contextual
    val providerVerificationType: ProviderVerificationType,
    @SerialName("providerToken")
    val providerToken: InlineResponse2001ProviderToken
)
