/*
 * Serializable request payload that bundles SDK, device, capability and link-token metadata with
 * an open timestamp, each written under its snake_case key.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isEagerStart defaults to false, so callers may omit it.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.WorkflowStartRequest")
internal data class WorkflowStartRequestBody(
    @SerialName("sdk_metadata") val sdkMetadata: SdkMetadata,
    @SerialName("device_metadata") val deviceMetadata: DeviceMetadata,
    @SerialName("client_capabilities") val clientCapabilities: ClientCapabilities,
    @SerialName("link_token_configuration") val linkTokenConfiguration: LinkTokenConfig,
    @SerialName("open_started_at") val openStartedAt: String,
    @SerialName("is_eager_start") val isEagerStart: Boolean = false,
)
