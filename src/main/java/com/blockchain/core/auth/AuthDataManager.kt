package com.blockchain.core.auth

import com.blockchain.core.auth.model.InitialErrorException
import com.blockchain.outcome.Outcome
import com.blockchain.preferences.AuthPrefs
import info.blockchain.wallet.api.EmailAuthRequest
import info.blockchain.wallet.api.LoginApprovalRequest
import info.blockchain.wallet.api.PinStoreRequest
import info.blockchain.wallet.api.SettingsRequest
import info.blockchain.wallet.api.TwoFactorCodeRequest
import info.blockchain.wallet.api.WalletEndpoints
import info.blockchain.wallet.crypto.AESUtil
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.security.SecureRandom
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Signing in to the wallet service: the session, the emailed sign-in link and its approval, the
 * encrypted payload and its second factor; and the PIN, which unlocks the wallet's password kept
 * on the device encrypted under a key the service's PIN store hands out for the right PIN.
 */
class AuthDataManager(
    private val endpoints: WalletEndpoints,
    private val authPrefs: AuthPrefs,
) {
    private val random = SecureRandom()

    /** The key the PIN store handed out for this session's PIN, to keep a changed password under it. */
    private var pinEncryptionKey: String? = null

    /** Held while a session is made, so that callers at once (the email and the poll) share one. */
    private val sessionLock = Mutex()

    /** This device's session with the wallet service, made on first use and kept. */
    val sessionId: Single<String>
        get() = rxSingle {
            sessionLock.withLock {
                authPrefs.sessionId.ifEmpty {
                    endpoints.createSession().token.also { authPrefs.sessionId = it }
                }
            }
        }

    fun clearSessionId() {
        authPrefs.sessionId = ""
    }

    /** Mails [email] a sign-in link for this session. */
    fun sendEmailForAuthentication(email: String, captcha: String): Completable =
        sessionId.flatMapCompletable { session ->
            rxCompletable { endpoints.sendEmailForAuthentication(bearer(session), EmailAuthRequest(email, captcha)) }
        }

    /** What the session's sign-in link has led to so far (see AuthInfo). */
    fun getDeeplinkPayload(): Single<ResponseBody> =
        sessionId.flatMap { session -> rxSingle { endpoints.pollForSessionPayload(bearer(session)) } }

    fun updateLoginApprovalStatus(sessionId: String, base64Str: String, approve: Boolean): Completable =
        rxCompletable { endpoints.updateLoginApprovalStatus(LoginApprovalRequest(sessionId, base64Str, approve)) }

    /** A refusal that names its reason (`initial_error`) fails with [InitialErrorException]. */
    fun getEncryptedPayloadObject(guid: String, sessionId: String, canRetry: Boolean): Single<JsonObject> =
        rxSingle {
            try {
                endpoints.fetchEncryptedPayload(guid, bearer(sessionId))
            } catch (e: HttpException) {
                throw e.initialError()?.let(::InitialErrorException) ?: e
            }
        }.let { if (canRetry) it.retry(1) else it }

    /** The payload of a wallet with a second factor, once [code] is the right one. */
    fun submitTwoFactorCode(sessionId: String, guid: String, code: String): Single<ResponseBody> =
        rxSingle { endpoints.submitTwoFactorCode(guid, bearer(sessionId), TwoFactorCodeRequest(code)) }

    /** Sends a new SMS code; answers the number it went to, masked. */
    fun requestNew2FaCode(sessionId: String, guid: String): Single<String> =
        rxSingle { endpoints.requestSmsCode(guid, bearer(sessionId)).smsNumber }

    fun updateMobileSetup(guid: String, sharedKey: String, isMobileSetup: Boolean, deviceType: Int): Completable =
        rxCompletable {
            endpoints.settings(
                SettingsRequest(METHOD_MOBILE_SETUP, guid, sharedKey, "{\"is_mobile_setup\":$isMobileSetup,\"device_type\":$deviceType}")
            )
        }

    /**
     * Sets [pin]: the PIN store keeps a new random key under a new PIN id, and [password], if the
     * wallet has one, is kept here encrypted with that key.
     */
    fun createPin(password: String?, pin: String): Completable = rxCompletable {
        val pinId = randomHex(PIN_ID_BYTES)
        val encryptionKey = randomHex(ENCRYPTION_KEY_BYTES)
        endpoints.pinStore(PinStoreRequest(method = PIN_PUT, key = pinId, pin = pin, value = encryptionKey))
        password?.let { encryptPassword(it, encryptionKey) }
        authPrefs.pinId = pinId
        pinEncryptionKey = encryptionKey
    }

    /** The wallet's password, with the key the PIN store handed out for the right PIN. */
    fun decryptPassword(encryptionKey: String): String =
        AESUtil.decrypt(authPrefs.encryptedPassword, encryptionKey, AESUtil.PIN_PBKDF2_ITERATIONS)

    suspend fun getPinEncryptionKey(pin: String): Outcome<Exception, String> = try {
        Outcome.Success(
            endpoints.pinStore(PinStoreRequest(method = PIN_GET, key = authPrefs.pinId, pin = pin)).success
                ?: throw IllegalStateException("The PIN store kept no key")
        ).also { pinEncryptionKey = it.value }
    } catch (e: Exception) {
        Outcome.Failure(e)
    }

    fun encryptPassword(password: String, encryptionKey: String) {
        authPrefs.encryptedPassword = AESUtil.encrypt(password, encryptionKey, AESUtil.PIN_PBKDF2_ITERATIONS)
    }

    /** Keeps the wallet's changed [password] under this session's PIN, so the PIN opens the wallet with it. */
    fun updateEncryptedPassword(password: String) =
        encryptPassword(password, checkNotNull(pinEncryptionKey) { "No PIN was entered in this session" })

    private fun HttpException.initialError(): String? = try {
        response()?.errorBody()?.string()
            ?.let { Json.parseToJsonElement(it).jsonObject["initial_error"]?.jsonPrimitive?.contentOrNull }
    } catch (e: Exception) {
        null
    }

    private fun randomHex(bytes: Int): String =
        ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun bearer(session: String) = "Bearer $session"

    companion object {
        private const val PIN_PUT = "put"
        private const val PIN_GET = "get"
        private const val PIN_ID_BYTES = 16
        private const val ENCRYPTION_KEY_BYTES = 32
        private const val METHOD_MOBILE_SETUP = "update-mobile-setup"
    }
}
