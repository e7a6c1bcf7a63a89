/*
 * Serializable shape of a coin type: its type and curve strings, key style, and derivation
 * entries.
 */
package com.blockchain.api.coinnetworks.data

import com.blockchain.domain.wallet.PubKeyStyle
import kotlinx.serialization.Serializable

@Serializable
internal data class CoinTypeDto(
    val type: String,
    val derivations: List<DerivationDto>,
    val curveType: String,
    val style: PubKeyStyle
)
