/*
 * Groups the deposit, withdrawal and brokerage capabilities of a payment method, with helpers that
 * choose a settlement and list the enabled activities.
 */
package com.blockchain.domain.paymentmethods.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodCapabilities(
    val deposit: PaymentMethodCapability,
    val withdrawal: PaymentMethodCapability,
    val brokerage: PaymentMethodCapability
) : java.io.Serializable

const val DEFAULT_PAYMENT_METHOD_WITHDRAWAL_SETTLEMENT: String = "P3D"

/**
 * Prefers the first instant settlement, else the first of any kind; an empty list falls back to
 * the shared default.
 */
fun List<PaymentMethodSettlement>.instantOrDefault(): PaymentMethodSettlement =
    firstOrNull { it is PaymentMethodSettlement.Instant } ?: firstOrNull() ?: PaymentMethodSettlement.default

fun PaymentMethodCapability.hasInstantSettlement(): Boolean = settlements.any { it is PaymentMethodSettlement.Instant }

fun PaymentMethodCapabilities.toList(): List<PaymentMethodTypeCapability> {
    val depositActivity = deposit.takeIf { it.enabled }?.let { PaymentMethodTypeCapability.DEPOSIT }
    val withdrawalActivity = withdrawal.takeIf { it.enabled }?.let { PaymentMethodTypeCapability.WITHDRAWAL }
    val brokerageActivity = brokerage.takeIf { it.enabled }?.let { PaymentMethodTypeCapability.BROKERAGE }

    // Keeps only enabled capabilities, in deposit, withdrawal, brokerage order; with only
    // withdrawal enabled the result is [WITHDRAWAL].
    return listOfNotNull(depositActivity, withdrawalActivity, brokerageActivity)
}
