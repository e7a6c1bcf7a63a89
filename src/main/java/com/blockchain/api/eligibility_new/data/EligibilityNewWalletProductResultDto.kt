/*
 * Holds a wallet product's optional deposit and withdraw results; either field left out when
 * decoding becomes null.
 */
package com.blockchain.api.eligibility_new.data

import kotlinx.serialization.Serializable

@Serializable
data class EligibilityNewWalletProductResultDto(
    val deposit: EligibilityNewDirectionResultDto? = null,
    val withdraw: EligibilityNewDirectionResultDto? = null
)
