package com.blockchain.domain.paymentmethods.model

import kotlinx.serialization.Serializable

/**
 * How fast a payment method settles. Regular carries the backend's period code (for example
 * "P3D", three days).
 */
@Serializable
sealed class PaymentMethodSettlement : java.io.Serializable {
    @Serializable
    object Instant : PaymentMethodSettlement()

    @Serializable
    data class Regular(val period: String) : PaymentMethodSettlement()

    companion object {
        val default: PaymentMethodSettlement = Regular(DEFAULT_PAYMENT_METHOD_WITHDRAWAL_SETTLEMENT)
    }
}
