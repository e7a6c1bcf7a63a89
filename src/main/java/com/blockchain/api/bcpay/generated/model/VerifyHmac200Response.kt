/*
 * Wraps one required JSON boolean, verificationSuccess; decoding fails when the key is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class VerifyHmac200Response(
    @SerialName("verificationSuccess")
    public val verificationSuccess: Boolean,
)
