/*
 * Describes one intro screen entry that kotlinx.serialization reads from JSON, with each JSON key
 * mapped to a nullable string field of the same name.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an object missing any of these keys still decodes. Dark and
 * light image URLs each have a plain and a Png variant.
 */
@Serializable
data class IntroScreensScreensInner (

    @SerialName(value = "type")
    val type: String? = null,

    @SerialName(value = "title")
    val title: String? = null,

    @SerialName(value = "description")
    val description: String? = null,

    @SerialName(value = "imageUrlDark")
    val imageUrlDark: String? = null,

    @SerialName(value = "imageUrlLight")
    val imageUrlLight: String? = null,

    @SerialName(value = "imageUrlDarkPng")
    val imageUrlDarkPng: String? = null,

    @SerialName(value = "imageUrlLightPng")
    val imageUrlLightPng: String? = null

)
