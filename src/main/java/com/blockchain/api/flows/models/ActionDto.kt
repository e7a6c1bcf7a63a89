package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

/**
 * A button of a flows message: its label and the deep link or URL it opens.
 */
@Serializable
data class ActionDto(
    val title: String,
    val url: String? = null
)
