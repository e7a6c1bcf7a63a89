/*
 * Serializable title and description plus four nullable image URLs, covering dark and light
 * variants in default and PNG forms.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class IntroResponse(
    val title: String,
    val description: String,
    val imageUrlDark: String?,
    val imageUrlLight: String?,
    val imageUrlDarkPng: String?,
    val imageUrlLightPng: String?
)
