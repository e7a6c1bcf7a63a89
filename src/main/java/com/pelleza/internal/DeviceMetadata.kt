/*
 * Carries device, operating system, locale and screen-size values as one serializable record, each
 * mapped to a snake_case JSON key.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all nine keys must be present when decoding.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.DeviceMetadata")
internal class DeviceMetadata(
    @SerialName("manufacturer") val manufacturer: String,
    @SerialName("model") val model: String,
    @SerialName("os") val os: String,
    @SerialName("os_version") val osVersion: String,
    @SerialName("locale") val locale: String,
    @SerialName("country_code") val countryCode: String,
    @SerialName("language_code") val languageCode: String,
    @SerialName("screen_width") val screenWidth: Int,
    @SerialName("screen_height") val screenHeight: Int
)
