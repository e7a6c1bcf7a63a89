package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param userId the userId
 */
@Serializable

data class ApproveAuth200Response (

    @SerialName(value = "sessionExpirationTime")
    
    val sessionExpirationTime: kotlin.Long = 1679400934,

    @SerialName(value = "sessionToken")
    
    val sessionToken: kotlin.String,

    @SerialName(value = "csrfToken")
    @Contextual
    val csrfToken: java.util.UUID,

    @SerialName(value = "created")
    
    val created: kotlin.Boolean,

    @SerialName(value = "userId")
    
    val userId: kotlin.String

)
