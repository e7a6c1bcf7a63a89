/*
 * Pairs one deposit method with the Availability reported for it.
 */
package com.blockchain.perps.domain.transaction

data class DepositMethodAvailability(
    val method: DepositMethod,
    val availability: Availability
)
