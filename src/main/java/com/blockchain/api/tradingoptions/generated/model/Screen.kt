/*
 * Holds one decoded screen as a kotlinx.serialization model: three required strings, plus separate
 * image and JSON URLs for dark and light themes.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The URL fields default to null, so payloads that omit them still decode.
 */
@Serializable
data class Screen(
    @SerialName("type")
    val type: String,
    @SerialName("title")
    val title: String,
    @SerialName("description")
    val description: String,
    @SerialName("imageUrlDark")
    val imageUrlDark: String? = null,
    @SerialName("imageUrlLight")
    val imageUrlLight: String? = null,
    @SerialName("jsonUrlDark")
    val jsonUrlDark: String? = null,
    @SerialName("jsonUrlLight")
    val jsonUrlLight: String? = null
)
