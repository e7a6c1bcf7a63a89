package com.blockchain.settings

/**
 * The wallet's settings as the wallet service keeps them: the email and phone number with whether
 * each is verified, the second factor ([authType], the service's code: 0 none, 1 security key,
 * 4 authenticator, 5 SMS) and the currency the user picked.
 */
data class Settings(
    val guid: String,
    val email: String,
    val isEmailVerified: Boolean,
    val smsNumber: String,
    val isSmsVerified: Boolean,
    val authType: Int,
    val currency: String,
) {
    val isTwoFaEnabled: Boolean
        get() = authType != AUTH_TYPE_OFF

    companion object {
        const val AUTH_TYPE_OFF = 0
        const val AUTH_TYPE_YUBI_KEY = 1
        const val AUTH_TYPE_GOOGLE_AUTHENTICATOR = 4
        const val AUTH_TYPE_SMS = 5
    }
}

/**
 * Reads and changes the wallet's settings. Every call answers with the settings as they stand after
 * it, or the failure.
 */
interface SettingsService {
    /** The settings each time they are read or changed, the last ones first. */
    val settingsUpdates: kotlinx.coroutines.flow.Flow<Settings>

    suspend fun getSettings(): com.blockchain.outcome.Outcome<Exception, Settings>

    suspend fun updateEmail(email: String): com.blockchain.outcome.Outcome<Exception, Settings>

    /** Stores the number unverified; the service sends a code to it by SMS. */
    suspend fun updateSmsNumber(number: String): com.blockchain.outcome.Outcome<Exception, Settings>

    suspend fun verifySms(code: String): com.blockchain.outcome.Outcome<Exception, Settings>

    suspend fun updateTwoFa(authType: Int): com.blockchain.outcome.Outcome<Exception, Settings>

    suspend fun updateCurrency(currency: String): com.blockchain.outcome.Outcome<Exception, Settings>
}
