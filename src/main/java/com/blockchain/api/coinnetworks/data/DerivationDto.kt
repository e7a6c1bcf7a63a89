/*
 * Serializable record of three integers, one entry in CoinTypeDto's derivations list.
 */
package com.blockchain.api.coinnetworks.data

import kotlinx.serialization.Serializable

@Serializable
internal data class DerivationDto(
    val purpose: Int,
    val coinType: Int,
    val descriptor: Int
)
