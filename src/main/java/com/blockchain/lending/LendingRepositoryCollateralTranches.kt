/*
 * Returns the tranche outcome given at construction, success or failure, unchanged on every call.
 */
package com.blockchain.lending

import com.blockchain.outcome.Outcome

private class LendingRepositoryCollateralTranches(
    private val tranches: Outcome<Exception, List<LendingTranche>>
) {
    suspend operator fun invoke(): Outcome<Exception, List<LendingTranche>> =
        tranches
}
