package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized under its original fully qualified name.
@Serializable
@SerialName("com.pelleza.internal.workflow.panes.data.SinkResultDto")
class SinkResultDto(
    val callback: String = "",
    @SerialName("public_token") val publicToken: String = "",
    val metadata: SinkResultMetadataDto? = null,
)
