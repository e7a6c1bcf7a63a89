/*
 * Holds the PAY flag; a missing enabled key decodes to null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodBaseCapabilitiesPAY(
    @SerialName("enabled")
    val enabled: Boolean? = null,
)
