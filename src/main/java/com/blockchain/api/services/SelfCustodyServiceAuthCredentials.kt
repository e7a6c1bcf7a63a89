package com.blockchain.api.services

import com.blockchain.preferences.AuthPrefs
import java.security.MessageDigest

/**
 * The signed-in wallet's credentials for the self-custody services (perps, predictions, activity):
 * its guid and the SHA-256 hashes, in hex, of its guid and shared key. Each is null while no wallet
 * is paired.
 */
class SelfCustodyServiceAuthCredentials(
    private val authPrefs: AuthPrefs
) {
    val guidOrNull: String?
        get() = authPrefs.walletGuid.ifEmpty { null }

    val hashedGuidOrNull: String?
        get() = guidOrNull?.let(::sha256)

    val hashedSharedKeyOrNull: String?
        get() = authPrefs.sharedKey.ifEmpty { null }?.let(::sha256)

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}
