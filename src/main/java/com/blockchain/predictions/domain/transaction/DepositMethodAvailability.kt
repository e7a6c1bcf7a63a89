/*
 * Pairs a deposit method with its current availability as one value.
 */
package com.blockchain.predictions.domain.transaction

data class DepositMethodAvailability(
    val method: DepositMethod,
    val availability: Availability,
)
