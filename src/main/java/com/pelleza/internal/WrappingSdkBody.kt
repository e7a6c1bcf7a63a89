/*
 * Serializable pair naming a wrapping SDK by its client type and version string.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pelleza.internal.networking.model.WrappingSdk")
internal data class WrappingSdkBody(
    @SerialName("client_type") val clientType: ClientType,
    @SerialName("version") val version: String,
)
