/*
 * Serializable payload carrying one required phone number under the JSON key phoneNumber.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ProveInstantLinkSmsLoadingActionMeta(
    @SerialName("phoneNumber") public val phoneNumber: kotlin.String,
)
