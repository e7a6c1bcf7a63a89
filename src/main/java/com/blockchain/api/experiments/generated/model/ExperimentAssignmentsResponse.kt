package com.blockchain.api.experiments.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param assignments Map of experiment key to assignment details.
 */

@Serializable
data class ExperimentAssignmentsResponse (

    /* Map of experiment key to assignment details. */
    @SerialName(value = "assignments")
    val assignments: Map<kotlin.String, ExperimentAssignment>

)
