package com.blockchain.api.wealth.data

import kotlinx.serialization.Serializable

/** The user's opt-in to the wealth experiences, as read and written. */
@Serializable
data class WealthExperienceStatus(
    val hasOptedIn: Boolean,
)
