package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

/** The curve a pre-image is signed with; the names are the wire values. */
@Serializable
enum class SignatureAlgorithm {
    SECP256K1,
    ED25519
}
