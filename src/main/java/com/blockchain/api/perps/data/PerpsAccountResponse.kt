/*
 * Serializable perps account payload; summary and onBoarding have no defaults, so both are
 * required.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsAccountResponse(
    val summary: AccountSummary,
    val onBoarding: PerpsOnboardingDto
)
