package com.blockchain

/**
 * A prompt a model suggests on the empty chat: its icon, the label shown, and the text sent.
 */
data class SamplePrompt(
    val icon: String,
    val label: String,
    val prompt: String
)
