package com.blockchain.coincore.selfcustody

import com.blockchain.api.selfcustody.SignatureAlgorithm
import com.blockchain.core.chains.dynamicselfcustody.domain.model.PreImage
import info.blockchain.balance.CoinNetwork

/** Signs the pre-images of a transaction the self-custody service built, with the wallet's keys of [CoinNetwork]. */
interface PreRawImageTransactionSigner {
    suspend fun signTransactionPreImage(preImage: PreImage, network: CoinNetwork): PreImageSignature
}

/** The [signature] of a pre-image, with what it was signed for. */
data class PreImageSignature(
    val preImage: String,
    val signingKey: String,
    val signatureAlgorithm: SignatureAlgorithm,
    val signature: String
)
