/*
 * Groups an embedded Link session's settings: the link token, open and persistent ids, and nested
 * component and platform identifier configurations.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All five fields are required, and each nested object decodes through its own serializer.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.EmbeddedLinkTokenConfig")
internal data class EmbeddedLinkTokenConfig(
    @SerialName("link_token")
    val linkToken: String,
    @SerialName("link_open_id")
    val linkOpenId: String,
    @SerialName("link_persistent_id")
    val linkPersistentId: String,
    @SerialName("embedded_component_configuration")
    val embeddedComponentConfiguration: EmbeddedComponentConfigurationData,
    @SerialName("platform_identifier_configuration")
    val platformIdentifierConfiguration: PlatformIdentifierConfiguration
)
