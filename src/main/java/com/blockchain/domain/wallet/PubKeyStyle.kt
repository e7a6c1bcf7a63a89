package com.blockchain.domain.wallet

import kotlinx.serialization.Serializable

/**
 * How a network's public keys are given to the self-custody services: one key per account, or an
 * extended key the service derives addresses from. The names are the wire values.
 */
@Serializable
enum class PubKeyStyle {
    SINGLE,
    EXTENDED
}
