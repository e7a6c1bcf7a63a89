/*
 * Picks the collateral prompt sheet to show, or null when none applies. The suspend overload
 * queries both services and passes the results to the pure overload. Collateral balances become
 * whether any is non-zero, or false if that query fails. Capacity becomes whether remaining
 * borrowing power is positive. The pure overload uses the minimum-collateral status and whether
 * collateral is funded to choose between AddCollateral and BelowMinimum. Every other case defers
 * to noBorrowingPowerSheet.
 */
@file:JvmName("PromoteCollateralSheetKt")

package com.blockchain.lending

import com.blockchain.outcome.Outcome
import com.blockchain.outcome.fold
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map

/**
 * A convenience function for determining the sheet to be displayed,
 * performing the necessary service queries to determine state
 */
suspend fun resolvePromoteCollateralSheet(
    collateralService: CollateralService,
    lendingService: LendingService,
): PromoteCollateralSheet? = resolvePromoteCollateralSheet(
    minimumCollateralStatus = collateralService.minimumCollateralStatus(),
    anyCollateralFunded = collateralService.collaterals().map {
        // An empty list or all-zero balances count as unfunded.
        it.any { collateral -> !collateral.balance.isZero() }
    }.getOrDefault(default = false),
    borrowPower = lendingService.capacity().map {
        // A failed capacity query stays a failure, which later yields no sheet.
        it.borrowingPower.remaining.isPositive()
    }
)

/**
 * A convenience function for determining the sheet to be displayed (external data)
 */
fun resolvePromoteCollateralSheet(
    minimumCollateralStatus: Outcome<Exception, MinimumCollateralStatus>,
    anyCollateralFunded: Boolean,
    borrowPower: Outcome<Exception, Boolean>
) = minimumCollateralStatus.fold(
    onFailure = {
        if (!anyCollateralFunded) {
            // The status is unknown and nothing is funded, so ask for collateral whatever the
            // borrowing power.
            PromoteCollateralSheet.AddCollateral
        } else {
            noBorrowingPowerSheet(borrowPower)
        }
    },
    onSuccess = { status ->
        when (status) {
            is MinimumCollateralStatus.BelowMinimum -> {
                if (!anyCollateralFunded) {
                    PromoteCollateralSheet.AddCollateral
                } else {
                    PromoteCollateralSheet.BelowMinimum(status.absolute)
                }
            }

            // The funded flag is not checked here, so an unfunded account can also end up with
            // null or NoBorrowingPower.
            MinimumCollateralStatus.MeetsMinimum -> {
                noBorrowingPowerSheet(borrowPower)
            }
        }
    }
)

/**
 * A convenience function for determining the NoBorrowingPower sheet
 */
fun noBorrowingPowerSheet(borrowPower: Outcome<Exception, Boolean>) = if (borrowPower.getOrNull() == false) {
    // Only a known false shows this, e.g. zero remaining power. A failed query or positive power
    // gives null.
    PromoteCollateralSheet.NoBorrowingPower
} else {
    null
}
