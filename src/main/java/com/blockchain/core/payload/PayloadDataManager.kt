package com.blockchain.core.payload

import com.blockchain.outcome.Outcome
import info.blockchain.wallet.api.InsertWalletRequest
import info.blockchain.wallet.api.SharedKeyRequest
import info.blockchain.wallet.api.UpdateWalletRequest
import info.blockchain.wallet.api.WalletEndpoints
import info.blockchain.wallet.exceptions.DecryptionException
import info.blockchain.wallet.payload.data.Wallet
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The wallet open on this device: made new, restored from its recovery phrase, or decrypted from
 * the payload the wallet service keeps. The password it was opened with stays in memory
 * ([tempPassword]) until a PIN is set for it.
 */
class PayloadDataManager(private val endpoints: WalletEndpoints) {

    private var openWallet: Wallet? = null

    var tempPassword: String? = null
        private set

    val wallet: Wallet
        get() = openWallet ?: throw IllegalStateException("No wallet is open")

    val initialised: Boolean
        get() = openWallet != null

    val isDoubleEncrypted: Boolean
        get() = wallet.isDoubleEncryption

    fun createHdWallet(
        password: String,
        walletName: String,
        email: String,
        recaptchaToken: String,
        isFromLinkedDevice: Boolean,
    ): Single<Wallet> = rxSingle { store(Wallet.create(walletName), password, email, recaptchaToken) }

    fun restoreHdWallet(
        recoveryPhrase: String,
        walletName: String,
        email: String,
        password: String,
        recaptchaToken: String,
    ): Single<Wallet> = rxSingle {
        store(Wallet.create(walletName, recoveryPhrase.trim().split(Regex("\\s+"))), password, email, recaptchaToken)
    }

    /** A wallet with no email, for an account signed in through a third party. */
    suspend fun createHdWalletV2(password: String, defaultAccountName: String): Outcome<Exception, Wallet> = try {
        Outcome.Success(store(Wallet.create(defaultAccountName), password, email = null, captcha = null))
    } catch (e: Exception) {
        Outcome.Failure(e)
    }

    /**
     * Opens [payloadStr], the service's `{guid, payload}`, with [password]; a wrong password fails
     * with [DecryptionException].
     */
    fun initializeFromPayload(payloadStr: String, password: String): Completable = rxCompletable {
        val payload = json.parseToJsonElement(payloadStr).jsonObject["payload"]?.jsonPrimitive?.contentOrNull
            ?: throw DecryptionException("The wallet payload is missing")
        open(Wallet.decrypt(payload, password), password)
    }

    /** Fetches the payload of the paired wallet ([guid], [sharedKey]) and opens it. */
    fun initializeAndDecrypt(sharedKey: String, guid: String, password: String): Completable =
        rxSingle { endpoints.fetchWalletData(guid, SharedKeyRequest(sharedKey)) }
            .flatMapCompletable { initializeFromPayload(it.toString(), password) }

    /** Re-encrypts the open wallet under [password] and replaces its payload on the wallet service. */
    suspend fun updatePassword(password: String) {
        endpoints.updateWallet(wallet.guid, UpdateWalletRequest(wallet.sharedKey, wallet.encrypt(password)))
        open(wallet, password)
    }

    private suspend fun store(wallet: Wallet, password: String, email: String?, captcha: String?): Wallet {
        endpoints.insertWallet(
            InsertWalletRequest(
                guid = wallet.guid,
                sharedKey = wallet.sharedKey,
                payload = wallet.encrypt(password),
                email = email,
                captcha = captcha,
            )
        )
        open(wallet, password)
        return wallet
    }

    private fun open(wallet: Wallet, password: String) {
        openWallet = wallet
        tempPassword = password
    }

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
