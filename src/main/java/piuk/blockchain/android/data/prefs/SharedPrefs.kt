package piuk.blockchain.android.data.prefs

import android.content.SharedPreferences
import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.core.auth.model.toLoginMethod
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.ColdStartDestination

/**
 * The app's preferences, kept in one [SharedPreferences] file.
 */
class SharedPrefs(private val store: SharedPreferences) : AuthPrefs, AuthSnapshot {

    override var walletGuid: String by string(KEY_WALLET_GUID)
    override var sharedKey: String by string(KEY_SHARED_KEY)
    override var sessionId: String by string(KEY_SESSION_ID)
    override var pinId: String by string(KEY_PIN_ID)
    override var encryptedPassword: String by string(KEY_ENCRYPTED_PASSWORD)
    override var loginMethod: String by string(KEY_LOGIN_METHOD)
    override var emailVerified: Boolean
        get() = store.getBoolean(KEY_EMAIL_VERIFIED, false)
        set(value) = store.edit().putBoolean(KEY_EMAIL_VERIFIED, value).apply()

    private var googleUserId: String by string(KEY_GOOGLE_USER_ID)
    private var googleRefreshToken: String by string(KEY_GOOGLE_REFRESH_TOKEN)
    private var googleRefreshTokenId: String by string(KEY_GOOGLE_REFRESH_TOKEN_ID)

    override var pinValidated: Boolean = false

    override fun loginMethod(): LoginMethod = loginMethod.toLoginMethod() ?: LoginMethod.BlockchainCredentials

    override fun isLoggedIn(): Boolean = when (loginMethod()) {
        is LoginMethod.ThirdPartyCredentials -> googleUserId.isNotEmpty() && googleRefreshToken.isNotEmpty()
        LoginMethod.BlockchainCredentials -> walletGuid.isNotEmpty() && sharedKey.isNotEmpty()
    }

    override fun onEmailLogin(guid: String, sharedKey: String) {
        walletGuid = guid
        this.sharedKey = sharedKey
        loginMethod = LoginMethod.BlockchainCredentials.name
    }

    override fun onGoogleLogin(userId: String, refreshToken: String, refreshTokenId: String) {
        googleUserId = userId
        googleRefreshToken = refreshToken
        googleRefreshTokenId = refreshTokenId
        loginMethod = LoginMethod.ThirdPartyCredentials.GoogleSignIn.name
    }

    override fun clearPin() {
        pinId = ""
        pinValidated = false
    }

    /**
     * No stored wallet: log in or sign up, dropping a PIN left from an earlier wallet. A wallet
     * with only half its credentials stored is corrupt. A wallet without a PIN must log in again.
     */
    override fun coldStartDestination(): ColdStartDestination = when {
        loginMethod() == LoginMethod.BlockchainCredentials && walletGuid.isNotEmpty() != sharedKey.isNotEmpty() ->
            ColdStartDestination.CorruptPayload
        !isLoggedIn() -> ColdStartDestination.LoginOrSignUp(clearPin = pinId.isNotEmpty())
        pinId.isEmpty() -> ColdStartDestination.LoginOrSignUp(clearPin = false)
        else -> ColdStartDestination.RequestPin
    }

    override fun canBootstrap(pinValidated: Boolean): Boolean = isLoggedIn() && pinValidated

    override fun isAppUnlocked(): Boolean = isLoggedIn() && pinValidated

    override fun custodialAuthUsesOfflineToken(): Boolean = loginMethod() == LoginMethod.BlockchainCredentials

    override fun defiUnlocked(payloadInitialised: Boolean): Boolean =
        payloadInitialised || !loginMethod().isPasswordless()

    private fun string(key: String) = object : kotlin.properties.ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: kotlin.reflect.KProperty<*>): String =
            store.getString(key, "").orEmpty()

        override fun setValue(thisRef: Any, property: kotlin.reflect.KProperty<*>, value: String) =
            store.edit().putString(key, value).apply()
    }

    companion object {
        const val FILE_NAME = "wallet_prefs"
        private const val KEY_WALLET_GUID = "guid"
        private const val KEY_SHARED_KEY = "sharedKey"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_PIN_ID = "pin_id"
        private const val KEY_ENCRYPTED_PASSWORD = "encrypted_password"
        private const val KEY_LOGIN_METHOD = "login_method"
        private const val KEY_EMAIL_VERIFIED = "email_verified"
        private const val KEY_GOOGLE_USER_ID = "google_user_id"
        private const val KEY_GOOGLE_REFRESH_TOKEN = "google_refresh_token"
        private const val KEY_GOOGLE_REFRESH_TOKEN_ID = "google_refresh_token_id"
    }
}
