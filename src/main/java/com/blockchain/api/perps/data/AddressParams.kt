/*
 * Serializable value holding provider, asset and user address, all as plain strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class AddressParams(
    val provider: String,
    val asset: String,
    val userAddress: String,
)
