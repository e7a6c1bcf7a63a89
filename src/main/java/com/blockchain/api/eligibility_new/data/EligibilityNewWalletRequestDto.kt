/*
 * Groups optional earn, staking and rewards product requests into one serializable request, where
 * any product left unset defaults to null.
 */
package com.blockchain.api.eligibility_new.data

import kotlinx.serialization.Serializable

@Serializable
data class EligibilityNewWalletRequestDto(
    val earn: EligibilityNewWalletProductRequestDto? = null,
    val staking: EligibilityNewWalletProductRequestDto? = null,
    val rewards: EligibilityNewWalletProductRequestDto? = null
)
