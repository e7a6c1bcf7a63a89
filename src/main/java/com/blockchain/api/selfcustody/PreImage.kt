package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

/**
 * A digest of a built transaction to be signed by the key [signingKey] (derived by [descriptor])
 * with [signatureAlgorithm]; its signature goes back as a [Signature].
 */
@Serializable
data class PreImage(
    val preImage: String,
    val signingKey: String,
    val descriptor: String? = null,
    val signatureAlgorithm: SignatureAlgorithm
)
