/*
 * Bundles one payment method capability with its name, optional description and availability.
 */
package com.blockchain.componentlib.tablerow

data class PaymentMethodCapabilityTableRowData(
    val capability: PaymentMethodCapability,
    val name: String,
    val description: String?,
    val availability: PaymentMethodCapabilityAvailability
)
