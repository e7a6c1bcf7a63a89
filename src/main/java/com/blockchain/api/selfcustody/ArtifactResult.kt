/*
 * Serializable result that groups one ArtifactAccount with its list of ArtifactsDto entries.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactResult(
    val account: ArtifactAccount,
    val artifacts: List<ArtifactsDto>
)
