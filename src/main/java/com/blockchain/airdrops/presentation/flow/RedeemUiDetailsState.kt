/*
 * Immutable redeem details state: thaw progress counts, preformatted amount strings, and a
 * countdown that drives canBeRedeemed.
 */
package com.blockchain.airdrops.presentation.flow

data class RedeemUiDetailsState(
    val currentThaw: Int,
    val totalThaws: Int,
    val redeemableIn: Long,
    val activeRedeemAmount: String,
    val alreadyRedeemed: String,
    val redemptionCompleted: Boolean,
    val leftToRedeemed: String,
    val totalAllocation: String,
    val redeemablePercentage: String
) {
    /**
     * Zero or negative means redeemable now, so 0 gives true and 5 gives false.
     */
    val canBeRedeemed: Boolean
        get() = redeemableIn <= 0
}
