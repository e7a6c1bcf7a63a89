package info.blockchain.wallet.payload.data

import fr.acinq.bitcoin.DeterministicWallet
import fr.acinq.bitcoin.MnemonicCode
import com.blockchain.nabu.models.responses.tokenresponse.NabuOfflineToken
import fr.acinq.secp256k1.Hex
import info.blockchain.wallet.crypto.AESUtil
import info.blockchain.wallet.exceptions.DecryptionException
import info.blockchain.wallet.exceptions.HDWalletException
import java.security.SecureRandom
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The wallet as its payload holds it: the ids the server knows it by and its HD wallet. The server
 * keeps only [encrypt]'s result, so the keys never leave the device unencrypted.
 */
@Serializable
data class Wallet(
    val guid: String,
    val sharedKey: String,
    @SerialName("double_encryption") val isDoubleEncryption: Boolean = false,
    val options: WalletOptions = WalletOptions(),
    @SerialName("hd_wallets") val hdWallets: List<HDWallet> = emptyList(),
    /** The backend user's lasting credentials, kept with the wallet of a password login. */
    @SerialName("nabu_user") val nabuUser: NabuOfflineToken? = null,
    /** Whether the user has checked that they wrote the recovery phrase down. */
    @SerialName("mnemonic_verified") val isMnemonicVerified: Boolean = false,
) {
    /** The HD wallet; a payload without one cannot be used. */
    val hdWallet: HDWallet
        get() = hdWallets.firstOrNull() ?: throw HDWalletException("The wallet holds no HD wallet")

    /** The payload the server keeps: this wallet encrypted under [password]. */
    fun encrypt(password: String): String = json.encodeToString(
        WalletWrapper.serializer(),
        WalletWrapper(
            version = WalletWrapper.VERSION,
            pbkdf2Iterations = options.pbkdf2Iterations,
            payload = AESUtil.encrypt(json.encodeToString(serializer(), this), password, options.pbkdf2Iterations),
        ),
    )

    companion object {
        private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

        /** A new wallet with one HD wallet made from [mnemonic] and one account named [defaultAccountName]. */
        fun create(defaultAccountName: String, mnemonic: List<String> = HDWallet.newMnemonic()): Wallet =
            Wallet(
                guid = UUID.randomUUID().toString(),
                sharedKey = UUID.randomUUID().toString(),
                hdWallets = listOf(HDWallet.fromMnemonic(mnemonic, defaultAccountName)),
            )

        /** Opens a payload made by [encrypt]; a wrong password throws [DecryptionException]. */
        fun decrypt(payload: String, password: String): Wallet {
            val wrapper = try {
                json.decodeFromString(WalletWrapper.serializer(), payload)
            } catch (e: Exception) {
                throw DecryptionException("Not a wallet payload", e)
            }
            val plain = AESUtil.decrypt(wrapper.payload, password, wrapper.pbkdf2Iterations)
            return try {
                json.decodeFromString(serializer(), plain)
            } catch (e: Exception) {
                throw DecryptionException("Decryption failed", e)
            }
        }
    }
}

@Serializable
data class WalletOptions(
    @SerialName("pbkdf2_iterations") val pbkdf2Iterations: Int = AESUtil.DEFAULT_PBKDF2_ITERATIONS,
)

/** The encrypted payload and how to open it. */
@Serializable
internal data class WalletWrapper(
    val version: Int,
    @SerialName("pbkdf2_iterations") val pbkdf2Iterations: Int,
    val payload: String,
) {
    companion object {
        const val VERSION = 4
    }
}

/**
 * A BIP39 recovery phrase kept as its entropy ([seedHex]), and the BIP44 accounts derived from its
 * seed.
 */
@Serializable
data class HDWallet(
    @SerialName("seed_hex") val seedHex: String,
    val passphrase: String = "",
    @SerialName("default_account_idx") val defaultAccountIdx: Int = 0,
    val accounts: List<Account>,
) {
    /** The recovery phrase. */
    val mnemonic: List<String>
        get() = MnemonicCode.toMnemonics(Hex.decode(seedHex))

    val defaultAccount: Account
        get() = accounts[defaultAccountIdx]

    companion object {
        private const val ENTROPY_BYTES = 16
        private const val PURPOSE = 44L
        private const val COIN_TYPE = 0L

        /** Whether [mnemonic] is a BIP39 recovery phrase (known words, right checksum). */
        fun isValidMnemonic(mnemonic: List<String>): Boolean = try {
            MnemonicCode.validate(mnemonic.map { it.trim().lowercase() }.filter { it.isNotEmpty() })
            true
        } catch (e: Exception) {
            false
        }

        fun newMnemonic(): List<String> =
            MnemonicCode.toMnemonics(ByteArray(ENTROPY_BYTES).also(SecureRandom()::nextBytes))

        /** The HD wallet of [mnemonic]; a phrase that is not a valid BIP39 one throws [HDWalletException]. */
        fun fromMnemonic(mnemonic: List<String>, label: String, passphrase: String = ""): HDWallet {
            val words = mnemonic.map { it.trim().lowercase() }.filter { it.isNotEmpty() }
            try {
                MnemonicCode.validate(words)
            } catch (e: Exception) {
                throw HDWalletException("Not a valid recovery phrase", e)
            }
            val master = DeterministicWallet.generate(MnemonicCode.toSeed(words, passphrase))
            val accountKey = DeterministicWallet.derivePrivateKey(
                master,
                listOf(DeterministicWallet.hardened(PURPOSE), DeterministicWallet.hardened(COIN_TYPE), DeterministicWallet.hardened(0)),
            )
            return HDWallet(
                seedHex = Hex.encode(entropyOf(words)),
                passphrase = passphrase,
                accounts = listOf(
                    Account(
                        label = label,
                        xpriv = DeterministicWallet.encode(accountKey, DeterministicWallet.xprv),
                        xpub = DeterministicWallet.encode(DeterministicWallet.publicKey(accountKey), DeterministicWallet.xpub),
                    ),
                ),
            )
        }

        /** Each word is 11 bits of entropy ‖ checksum; the checksum is one bit in 33. */
        private fun entropyOf(words: List<String>): ByteArray {
            val bits = words.flatMap { word ->
                val index = MnemonicCode.englishWordlist.indexOf(word)
                (10 downTo 0).map { (index shr it) and 1 }
            }
            val entropyBytes = bits.size * 32 / 33 / 8
            return ByteArray(entropyBytes) { byte -> (0 until 8).fold(0) { acc, bit -> (acc shl 1) or bits[byte * 8 + bit] }.toByte() }
        }
    }
}

@Serializable
data class Account(
    val label: String,
    val xpriv: String,
    val xpub: String,
)
