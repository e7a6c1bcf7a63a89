/*
 * Suspending EarnRepository extension that passes includePastFixed straight to loadFixedProduct
 * and returns its result.
 */
package piuk.blockchain.android.savings

internal suspend fun EarnRepository.loadFixedDeferred(includePastFixed: Boolean) =
    this.loadFixedProduct(includePastFixed)
