package com.blockchain.api.experiments.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param source Source of the assignment: 'backend' or 'anonymous'.
 */

@Serializable
data class ExperimentAssignment (

    @SerialName(value = "variant")
    val variant: kotlin.String,

    /* Source of the assignment: 'backend' or 'anonymous'. */
    @SerialName(value = "source")
    val source: AssignmentSource,

    @SerialName(value = "assignedAt")
    val assignedAt: kotlin.String? = null

)
