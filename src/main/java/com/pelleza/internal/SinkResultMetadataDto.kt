package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized under its original fully qualified name.
@Serializable
@SerialName("com.pelleza.internal.workflow.panes.data.SinkResultMetadataDto")
class SinkResultMetadataDto(
    @SerialName("link_session_id") val linkSessionId: String = "",
    val institution: SinkInstitutionDto? = null,
    val accounts: List<SinkAccountDto> = emptyList(),
)
