package com.blockchain.lending

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * The collateral the user has posted, and whether it meets the minimum that a loan needs.
 */
interface CollateralService {
    suspend fun collaterals(): Outcome<Exception, List<Collateral>>

    suspend fun collateralBalance(currency: Currency): Outcome<Exception, Collateral>

    suspend fun collateral(id: String): Outcome<Exception, Collateral>

    /** The assets that may be posted as collateral, with their maximum LTV. */
    suspend fun collateralConfig(): Outcome<Exception, List<CollateralConfiguration>>

    /** The minimum still to be posted, in the trading currency and in [currency]. */
    suspend fun collateralLimits(currency: Currency): Outcome<Exception, CollateralLimits>

    /** How much of [collateral] can be withdrawn, and the LTV that bounds it. */
    suspend fun maxToRemove(collateral: Collateral): Outcome<Exception, CollateralMaxToRemove>

    suspend fun minimumCollateralStatus(): Outcome<Exception, MinimumCollateralStatus>

    /** The account's LTV now and after [amount] of collateral is posted or withdrawn ([lendingDirection]). */
    suspend fun ltvChange(amount: Money, lendingDirection: LendingDirection.Collateral): Outcome<Exception, LtvChange>

    /** The borrowing power that posting [collateral] adds, in the trading currency. */
    suspend fun estimatedAddedBorrowingPower(collateral: Money): Outcome<Exception, Money>

    /** Posts [amount] from the trading account as collateral. */
    suspend fun addCollateral(amount: Money): Outcome<Exception, Unit>

    /**
     * Withdraws [amount] of [collateral] to the trading account; the service refuses an amount that
     * would take the LTV over its withdrawal maximum.
     */
    suspend fun removeCollateral(allowMoreThanMaxForTest: Boolean, collateral: Collateral, amount: Money): Outcome<Exception, Unit>
}
