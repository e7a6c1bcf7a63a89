package piuk.blockchain.android.data.prefs

import android.content.SharedPreferences
import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.core.auth.model.toLoginMethod
import com.blockchain.core.utils.EncryptedPrefs
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.ColdStartDestination
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.preferences.DashboardPrefs
import com.blockchain.preferences.EndpointInstrumentationPrefs
import com.blockchain.preferences.ExternalBrokerageStateCache
import com.blockchain.preferences.FiatActionPrefs
import com.blockchain.preferences.PerpsPrefs
import com.blockchain.preferences.SecurePrefs
import com.blockchain.preferences.SofiPrefs
import com.blockchain.preferences.TransactionPrefs
import com.blockchain.preferences.WalletModePrefs
import com.blockchain.preferences.WalletStatusPrefs
import info.blockchain.balance.FiatCurrency

/**
 * The app's preferences, kept in one [SharedPreferences] file.
 */
class SharedPrefs(private val store: SharedPreferences) :
    AuthPrefs,
    AuthSnapshot,
    SecurePrefs,
    CurrencyPrefs,
    SofiPrefs,
    WalletStatusPrefs,
    WalletModePrefs,
    PerpsPrefs,
    DashboardPrefs,
    TransactionPrefs,
    ExternalBrokerageStateCache,
    FiatActionPrefs,
    EndpointInstrumentationPrefs,
    EncryptedPrefs {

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

    override fun setUserId(userId: String) {
        googleUserId = userId
    }

    override fun setRefreshToken(refreshToken: String) {
        googleRefreshToken = refreshToken
    }

    override fun setRefreshTokenId(refreshTokenId: String) {
        googleRefreshTokenId = refreshTokenId
    }

    override var selectedFiatCurrency: FiatCurrency
        get() = FiatCurrency.fromCurrencyCode(store.getString(KEY_SELECTED_FIAT, null) ?: DEFAULT_FIAT)
        set(value) = store.edit().putString(KEY_SELECTED_FIAT, value.networkTicker).apply()

    override var sofiShowMigrationIntro: Boolean by boolean("sofi_show_migration_intro")
    override var sofiHasSeenMigrationIntro: Boolean by boolean("sofi_seen_migration_intro")

    /** Kept for this process only. */
    override var sofiHasSeenMigrationIntroInCurrentSession: Boolean = false
    override var sofiShowOnHoldExplainer: Boolean by boolean("sofi_show_on_hold_explainer")
    override var sofiHasSeenOnHoldExplainer: Boolean by boolean("sofi_seen_on_hold_explainer")
    override var sofiShowSuccessAnnouncement: Boolean by boolean("sofi_show_success_announcement")
    override var sofiRefreshHomeBalances: Boolean by boolean("sofi_refresh_home_balances")

    private var hasSeenDefiOnboardingValue: Boolean by boolean("has_seen_defi_onboarding")
    override val hasSeenDefiOnboarding: Boolean get() = hasSeenDefiOnboardingValue

    override fun setHasSeenDefiOnboarding(seen: Boolean) {
        hasSeenDefiOnboardingValue = seen
    }

    override fun isWalletBackUpSkipped(): Boolean = store.getBoolean(KEY_WALLET_BACKUP_SKIPPED, false)

    override fun setNewlyCreated(newlyCreated: Boolean) = store.edit().putBoolean(KEY_NEWLY_CREATED, newlyCreated).apply()

    override fun setEmail(email: String) = store.edit().putString(KEY_EMAIL, email).apply()

    private var defaultedToPkw: Boolean by boolean("user_defaulted_to_pkw")
    override val userDefaultedToPKW: Boolean get() = defaultedToPkw
    override var currentWalletMode: String by string("current_wallet_mode")

    private var perpsIntroShownValue: Boolean by boolean("perps_intro_shown")
    private var perpsHomeViewedValue: Boolean by boolean("perps_home_viewed")
    override val perpsIntroShown: Boolean get() = perpsIntroShownValue
    override val perpsHomeViewed: Boolean get() = perpsHomeViewedValue

    override fun markPerpsIntroAsSeen() {
        perpsIntroShownValue = true
    }

    override fun markPerpsHomeAsViewed() {
        perpsHomeViewedValue = true
    }

    override var isWealthIntroSeen: Boolean by boolean("wealth_intro_seen")

    override fun receiveOnlyCryptoWarningAcknowledged(acknowledged: Boolean, networkTicker: String) =
        store.edit().putBoolean("receive_only_crypto_ack_$networkTicker", acknowledged).apply()

    override fun receiveOnlyOrdinalsWarningAcknowledged(acknowledged: Boolean, networkTicker: String) =
        store.edit().putBoolean("receive_only_ordinals_ack_$networkTicker", acknowledged).apply()

    override var latestMigrationState: String by string("external_brokerage_latest_migration_state")

    override var pinValidated: Boolean = false

    /** A backup of the credentials, when one was kept on this device. */
    override fun hasBackup(): Boolean = store.contains(KEY_CREDENTIALS_BACKUP)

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

    private fun boolean(key: String) = object : kotlin.properties.ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: kotlin.reflect.KProperty<*>): Boolean = store.getBoolean(key, false)

        override fun setValue(thisRef: Any, property: kotlin.reflect.KProperty<*>, value: Boolean) =
            store.edit().putBoolean(key, value).apply()
    }

    companion object {
        const val FILE_NAME = "wallet_prefs"
        private const val DEFAULT_FIAT = "USD"
        private const val KEY_SELECTED_FIAT = "selected_fiat_currency"
        private const val KEY_NEWLY_CREATED = "newly_created_wallet"
        private const val KEY_WALLET_BACKUP_SKIPPED = "wallet_backup_skipped"
        private const val KEY_EMAIL = "email"
        private const val KEY_WALLET_GUID = "guid"
        private const val KEY_SHARED_KEY = "sharedKey"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_PIN_ID = "pin_id"
        private const val KEY_ENCRYPTED_PASSWORD = "encrypted_password"
        private const val KEY_CREDENTIALS_BACKUP = "credentials_backup"
        private const val KEY_LOGIN_METHOD = "login_method"
        private const val KEY_EMAIL_VERIFIED = "email_verified"
        private const val KEY_GOOGLE_USER_ID = "google_user_id"
        private const val KEY_GOOGLE_REFRESH_TOKEN = "google_refresh_token"
        private const val KEY_GOOGLE_REFRESH_TOKEN_ID = "google_refresh_token_id"
    }
}
