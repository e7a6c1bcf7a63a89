/*
 * Serializable metadata with a required provider verification type, encoded by a contextual
 * serializer that the serializers module supplies at runtime.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SumSubKYCActionMeta(

    @SerialName(value = "providerVerificationType")
    @Contextual
    val providerVerificationType: ProviderVerificationType,

)
