/*
 * The result of checking collateral against the minimum: either met, or below with an absolute
 * Money amount.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

sealed interface MinimumCollateralStatus {
    data object MeetsMinimum : MinimumCollateralStatus
    data class BelowMinimum(val absolute: Money) : MinimumCollateralStatus
}
