/*
 * Kotlinx-serializable record holding a pre-image, signing key, SignatureAlgorithm and signature,
 * all but the algorithm as strings.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class Signature(
    val preImage: String,
    val signingKey: String,
    val signatureAlgorithm: SignatureAlgorithm,
    val signature: String
)
