package com.blockchain.nabu

/** Why the backend blocks a [Feature] for the user. */
sealed class BlockedReason {
    /** The user's KYC tier is too low for the feature. */
    object InsufficientTier : BlockedReason()

    /** Sanctions forbid the feature to the user; [message] is the backend's text for the user. */
    data class Sanctions(val message: String?) : BlockedReason()

    /** The feature is not offered to the user (region, product rollout). */
    object NotEligible : BlockedReason()
}
