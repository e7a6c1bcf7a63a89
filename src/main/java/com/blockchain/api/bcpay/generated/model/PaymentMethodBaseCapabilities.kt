package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of a PaymentMethodBaseCapabilities
 */
@Serializable
data class PaymentMethodBaseCapabilities(
    @SerialName("PAY")
    val PAY: PaymentMethodBaseCapabilitiesPAY,
)
