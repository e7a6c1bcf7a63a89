/*
 * Kotlinx-serializable value pairing an integer index with a name string.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class SubscribeAccountInfo(
    val index: Int,
    val name: String
)
