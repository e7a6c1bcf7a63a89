/*
 * Serializable body wrapping one ProviderVerificationType under the providerVerificationType key;
 * its serializer is looked up contextually from the SerializersModule.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SessionTokenBody (

    @SerialName(value = "providerVerificationType")
    @Contextual
    val providerVerificationType: ProviderVerificationType,

)
