/*
 * Serializable data holder for an auth approval request: a UUID verification id, a code string and
 * two boolean consent flags, each written under the listed serial name.
 */
package com.blockchain.api.bcpay.generated.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApproveAuthRequest(
    @Contextual
    @SerialName("verificationId")
    val verificationId: UUID,
    @SerialName("verificationCode")
    val verificationCode: String = "123456",
    @SerialName("acceptedTos")
    val acceptedTos: Boolean = true,
    @SerialName("acceptedMarketingOffers")
    val acceptedMarketingOffers: Boolean = false,
)
