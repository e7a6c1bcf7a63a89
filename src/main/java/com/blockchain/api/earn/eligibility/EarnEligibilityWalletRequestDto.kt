/*
 * Serializable request body carrying an optional wallet eligibility request for each of four earn
 * products.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

/**
 * Every product defaults to null, so a caller sets only the products it needs.
 */
@Serializable
data class EarnEligibilityWalletRequestDto(
    val activeRewards: EarnEligibilityWalletProductRequestDto? = null,
    val staking: EarnEligibilityWalletProductRequestDto? = null,
    val passiveRewards: EarnEligibilityWalletProductRequestDto? = null,
    val fixedTermSavings: EarnEligibilityWalletProductRequestDto? = null,
)
