package com.blockchain.savings

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

/**
 * The flexible catalog snapshot. [availability] carries the product state; [requiresKycUpgrade] is
 * independent of it. [depositAssets] is the deposit-eligible list; its unavailable flag marks the asset
 * list as unavailable even when product availability is otherwise known.
 */
data class FlexibleCatalog(
    val availability: SavingsProductAvailability,
    val depositAssets: FlexibleDepositAssets,
    val requiresKycUpgrade: Boolean
) {
    /**
     * All four conditions must hold; the ticker match ignores case, so "eth" matches an asset
     * whose ticker is "ETH".
     */
    fun canShowFlexibleForAsset(networkTicker: String, userTradable: Boolean): Boolean =
        availability is SavingsProductAvailability.Available &&
                !depositAssets.unavailable &&
                userTradable &&
                depositAssets.assets.any { it.networkTicker.equals(networkTicker, ignoreCase = true) }

    /**
     * An unavailable product gives an empty success, not a failure. Only a failed availability or
     * a flagged asset list fails.
     */
    fun depositAssetsOutcome(): Outcome<Exception, List<Currency>> =
        when (availability) {
            SavingsProductAvailability.Available ->
                if (depositAssets.unavailable) {
                    // Uses a generic error when the asset list is flagged without a cause.
                    Outcome.Failure(
                        depositAssets.failure ?: IllegalStateException("Flexible deposit assets unavailable")
                    )
                } else {
                    Outcome.Success(depositAssets.assets)
                }
            SavingsProductAvailability.Unavailable -> Outcome.Success(emptyList())
            is SavingsProductAvailability.Failure -> Outcome.Failure(availability.cause)
        }
}
