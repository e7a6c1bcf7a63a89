package com.blockchain.unifiedcryptowallet.domain.wallet

/**
 * A self-custody account whose keys the wallet holds: the public keys it receives and signs with.
 */
interface NetworkWallet {
    suspend fun publicKey(): List<PublicKey>

    /** Whether the wallet's keys were imported rather than derived from the user's seed. */
    val isImported: Boolean
        get() = false
}

/** A public key of a [NetworkWallet], as the self-custody service knows it ([address], hex). */
data class PublicKey(
    val address: String,
)
