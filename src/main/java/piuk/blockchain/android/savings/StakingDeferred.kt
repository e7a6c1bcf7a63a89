/*
 * Suspending EarnRepository extension that passes forceFreshBalances straight to
 * loadStakingProduct and returns its result.
 */
package piuk.blockchain.android.savings

internal suspend fun EarnRepository.loadStakingDeferred(forceFreshBalances: Boolean) =
    this.loadStakingProduct(forceFreshBalances)
