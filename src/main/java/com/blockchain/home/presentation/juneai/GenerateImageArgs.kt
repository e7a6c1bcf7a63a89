/*
 * Serializable argument carrying the text prompt for an image generation request.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateImageArgs(
    val prompt: String,
)
