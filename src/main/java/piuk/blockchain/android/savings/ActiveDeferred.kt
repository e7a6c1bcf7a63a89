/*
 * Suspending EarnRepository extension that passes forceFreshBalances straight to loadActiveProduct
 * and returns its result.
 */
package piuk.blockchain.android.savings

internal suspend fun EarnRepository.loadActiveDeferred(forceFreshBalances: Boolean) =
    this.loadActiveProduct(forceFreshBalances)
