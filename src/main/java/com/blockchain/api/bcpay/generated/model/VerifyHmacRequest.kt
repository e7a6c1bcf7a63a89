/*
 * Request body serialized as a JSON object whose verificationRequests key holds message and
 * signature pairs.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class VerifyHmacRequest (
  @SerialName("verificationRequests")
  public val verificationRequests: List<VerifyHmacRequestVerificationRequestsInner>
)
