/*
 * Serializable wrapper around a single Boolean recording whether opting in happened.
 */
package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

@Serializable
data class WealthExperienceOptIn(
    val hasOptedIn: Boolean,
)
