/*
 * One entry in the verificationRequests list, holding a message string and a signature string,
 * both required when decoding.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class VerifyHmacRequestVerificationRequestsInner (
  @SerialName("message")
  public val message: String,
  @SerialName("signature")
  public val signature: String
)
