package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.Serializable

/** The look of an activity text, by name (typography, colour); the app maps unknown names to its defaults. */
@Serializable
data class ActivityTextStyleDto(
    val typography: String,
    val color: String,
    val strikethrough: Boolean = false
)
