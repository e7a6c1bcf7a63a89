package com.blockchain.coincore.selfcustody

import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.unifiedcryptowallet.domain.wallet.PublicKey
import fr.acinq.bitcoin.MnemonicCode
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CurveType
import fr.acinq.secp256k1.Hex
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.EdECPrivateKeySpec
import java.security.spec.NamedParameterSpec
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The signed-in wallet's Ed25519 keys, derived from its recovery phrase along SLIP-0010 paths of
 * hardened indexes (`m/purpose'/coinType'/account'`).
 */
class SelfCustodyKeys(
    private val payloadDataManager: PayloadDataManager,
    private val coinNetworksService: CoinNetworksService,
) {

    /** The public keys of [asset]'s self-custody account [index]: its Ed25519 key on the asset's network. */
    suspend fun publicKeys(asset: AssetInfo, index: Int): List<PublicKey> {
        val network = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull()
            ?.firstOrNull { it.networkTicker == asset.networkTicker && it.curve == CurveType.Ed25519 }
            ?: return emptyList()
        return listOf(PublicKey(ed25519PublicKey(path(network.coinType.purpose, network.coinType.type, index))))
    }

    private fun seed(): ByteArray = payloadDataManager.wallet.hdWallet.let { MnemonicCode.toSeed(it.mnemonic, it.passphrase) }

    /** The 32-byte private key at [path] (each index hardened). */
    fun ed25519PrivateKey(path: List<Int>): ByteArray {
        var key = hmac("ed25519 seed".toByteArray(), seed())
        path.forEach { index ->
            val data = byteArrayOf(0) + key.copyOfRange(0, 32) + BigInteger.valueOf(index.toLong() or HARDENED).toByteArray().takeLast(4)
            key = hmac(key.copyOfRange(32, 64), data)
        }
        return key.copyOfRange(0, 32)
    }

    /** The public key, in hex, of the private key at [path]. */
    fun ed25519PublicKey(path: List<Int>): String = Hex.encode(Ed25519.publicKey(ed25519PrivateKey(path)))

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA512").apply { init(SecretKeySpec(key, "HmacSHA512")) }.doFinal(data)

    private fun List<Byte>.toByteArray() = ByteArray(size) { this[it] }

    private operator fun ByteArray.plus(other: List<Byte>): ByteArray = this + other.toByteArray()

    companion object {
        private const val HARDENED = 0x80000000L

        /** The path of [account] on a network of BIP-44 [coinType] and [purpose]. */
        fun path(purpose: Int, coinType: Int, account: Int) = listOf(purpose, coinType, account)
    }
}

/** Ed25519 of the platform's security provider (the JDK's where there is one: a provider put first, as under Robolectric, may take no NamedParameterSpec). */
internal object Ed25519 {
    private val spec = NamedParameterSpec.ED25519
    private val jdk: java.security.Provider? = java.security.Security.getProvider("SunEC")

    fun sign(privateKey: ByteArray, message: ByteArray): ByteArray =
        (jdk?.let { java.security.Signature.getInstance("Ed25519", it) } ?: java.security.Signature.getInstance("Ed25519")).run {
            initSign((jdk?.let { KeyFactory.getInstance("Ed25519", it) } ?: KeyFactory.getInstance("Ed25519")).generatePrivate(EdECPrivateKeySpec(spec, privateKey)))
            update(message)
            sign()
        }

    /** The public key of [privateKey]: the provider's key pair generator, fed the private key as its randomness. */
    fun publicKey(privateKey: ByteArray): ByteArray {
        val generator = jdk?.let { java.security.KeyPairGenerator.getInstance("Ed25519", it) } ?: java.security.KeyPairGenerator.getInstance("Ed25519")
        generator.initialize(spec, object : java.security.SecureRandom() {
            override fun nextBytes(bytes: ByteArray) {
                privateKey.copyInto(bytes)
            }
        })
        val encoded = generator.generateKeyPair().public.encoded
        // The X.509 form ends with the 32 raw bytes of the key.
        return encoded.copyOfRange(encoded.size - 32, encoded.size)
    }
}
