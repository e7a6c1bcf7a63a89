/*
 * Serializable record of one sample prompt with three non-null strings: icon URL, label and prompt
 * text.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class SamplePrompt(
    val iconUrl: String,
    val label: String,
    val prompt: String
)
