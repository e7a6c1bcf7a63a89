/*
 * Serializable record pairing an account's integer index with its name.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactAccount
    (
    val index: Int,
    val name: String
)
