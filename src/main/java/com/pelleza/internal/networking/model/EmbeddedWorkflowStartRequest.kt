/*
 * Request body for starting an embedded workflow; it groups the SDK, device, client-capability and
 * link-token configuration objects under snake_case JSON keys set by each SerialName.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ClientCapabilities
import com.pelleza.internal.DeviceMetadata
import com.pelleza.internal.EmbeddedLinkTokenConfig
import com.pelleza.internal.SdkMetadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * openStartedAt is sent as a plain String, with no parsing or validation here.
 */
@Serializable
internal class EmbeddedWorkflowStartRequest(
    @SerialName("sdk_metadata")
    val sdkMetadata: SdkMetadata,
    @SerialName("device_metadata")
    val deviceMetadata: DeviceMetadata,
    @SerialName("client_capabilities")
    val clientCapabilities: ClientCapabilities,
    @SerialName("embedded_link_token_configuration")
    val embeddedLinkTokenConfiguration: EmbeddedLinkTokenConfig,
    @SerialName("open_started_at")
    val openStartedAt: String
)
