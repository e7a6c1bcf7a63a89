/*
 * Describes a signing request per network: each variant gives a key, algorithm name and message,
 * and the BTC and ADA ones add a path.
 */
package com.blockchain.airdrops.domain

/**
 * Sealed, so a when expression over it can be exhaustive without else.
 */
sealed class SignInfo {
    abstract val signingKey: String
    abstract val signatureAlgorithm: String
    abstract val message: String

    /**
     * Parameter order differs by variant and all are Strings, so use named arguments.
     */
    data class BtcNetworkSignInfo(
        override val signatureAlgorithm: String,
        override val signingKey: String,
        val path: String,
        override val message: String
    ) : SignInfo()

    data class EvmNetworkSignInfo(
        override val signingKey: String,
        override val message: String,
        override val signatureAlgorithm: String
    ) : SignInfo()

    data class SolNetworkSignInfo(
        override val signingKey: String,
        override val message: String,
        override val signatureAlgorithm: String
    ) : SignInfo()

    data class AdaNetworkSignInfo(
        override val signingKey: String,
        val path: String,
        override val signatureAlgorithm: String,
        override val message: String
    ) : SignInfo()
}
