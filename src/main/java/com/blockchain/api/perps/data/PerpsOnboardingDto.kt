/*
 * Serializable perps onboarding record; state and completedSteps stay plain strings, and every
 * field is required.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsOnboardingDto(
    val walletAddress: String,
    val state: String,
    val completedSteps: List<String>
)
