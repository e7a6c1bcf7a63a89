/*
 * Serializable holder of an optional chain id, null when the input omits it.
 */
package com.blockchain.api.coinnetworks.data

import kotlinx.serialization.Serializable

@Serializable
data class Identifiers(
    val chainId: Int? = null
)
