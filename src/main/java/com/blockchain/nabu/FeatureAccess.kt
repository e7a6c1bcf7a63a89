package com.blockchain.nabu

/** Whether the user may use a [Feature]: granted, or blocked for a [BlockedReason]. */
sealed class FeatureAccess {
    object Granted : FeatureAccess()
    data class Blocked(val reason: BlockedReason) : FeatureAccess()

    /** Blocked only until the user verifies a higher KYC tier. */
    fun isBlockedDueToKyc(): Boolean = this is Blocked && reason is BlockedReason.InsufficientTier
}
