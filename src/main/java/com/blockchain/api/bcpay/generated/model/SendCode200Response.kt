/*
 * Serializable response holding one UUID, verificationId, whose serializer must be supplied
 * contextually through the SerializersModule.
 */
package com.blockchain.api.bcpay.generated.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SendCode200Response (

    @SerialName(value = "verificationId")
    @Contextual
    val verificationId: UUID,

)
