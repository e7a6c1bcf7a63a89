package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized under its original fully qualified name.
@Serializable
@SerialName("com.pelleza.internal.workflow.panes.data.SinkInstitutionDto")
class SinkInstitutionDto(
    val name: String = "",
    @SerialName("institution_id") val institutionId: String = "",
)
