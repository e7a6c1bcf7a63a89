/*
 * Describes what the client supports as two booleans for kotlinx.serialization.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to custom tabs allowed and eager start supported.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.ClientCapabilities")
internal class ClientCapabilities(
    @SerialName("disable_custom_tabs") val disableCustomTabs: Boolean = false,
    @SerialName("supports_eager_start") val supportsEagerStart: Boolean = true
)
