package com.blockchain.core.chains.dynamicselfcustody.domain.model

import com.blockchain.api.selfcustody.SignatureAlgorithm

/**
 * A digest of a built transaction that the wallet signs with the key [signingKey] (derived by
 * [descriptor]) using [signatureAlgorithm].
 */
data class PreImage(
    val preImage: String,
    val signingKey: String,
    val signatureAlgorithm: SignatureAlgorithm,
    val descriptor: String?
)
