/*
 * Suspending EarnRepository extension that passes forceFreshBalances straight to
 * loadFlexibleProduct and returns its result.
 */
package piuk.blockchain.android.savings

internal suspend fun EarnRepository.loadFlexibleDeferred(forceFreshBalances: Boolean) =
    this.loadFlexibleProduct(forceFreshBalances)
