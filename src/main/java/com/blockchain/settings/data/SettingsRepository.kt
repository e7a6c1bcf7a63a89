package com.blockchain.settings.data

import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.outcome.Outcome
import com.blockchain.settings.Settings
import com.blockchain.settings.SettingsService
import info.blockchain.wallet.api.WalletApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * [SettingsService] on the wallet service's settings methods ("get-info", "update-…"), for the
 * wallet open in [payloadDataManager].
 */
class SettingsRepository(
    private val walletApi: WalletApi,
    private val payloadDataManager: PayloadDataManager,
) : SettingsService {

    private val updates = MutableSharedFlow<Settings>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val settingsUpdates: Flow<Settings> = updates

    override suspend fun getSettings(): Outcome<Exception, Settings> = call {
        val wallet = payloadDataManager.wallet
        walletApi.fetchSettings(METHOD_GET_INFO, wallet.guid, wallet.sharedKey).awaitFirst().toSettings()
    }.also { if (it is Outcome.Success) updates.tryEmit(it.value) }

    override suspend fun updateEmail(email: String) = update("update-email", email)

    override suspend fun updateSmsNumber(number: String) = update("update-sms", number)

    override suspend fun verifySms(code: String) = update("verify-sms", code)

    override suspend fun updateTwoFa(authType: Int) = update("update-auth-type", authType.toString())

    override suspend fun updateCurrency(currency: String) = update("update-currency", currency)

    private suspend fun update(method: String, payload: String): Outcome<Exception, Settings> {
        val updated = call {
            val wallet = payloadDataManager.wallet
            walletApi.updateSettings(method, wallet.guid, wallet.sharedKey, payload, null).awaitFirst()
        }
        return if (updated is Outcome.Failure) updated else getSettings()
    }

    private suspend fun <T> call(block: suspend () -> T): Outcome<Exception, T> = try {
        Outcome.Success(block())
    } catch (e: Exception) {
        Outcome.Failure(e)
    }

    private fun JsonObject.toSettings(): Settings {
        fun text(key: String) = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()
        fun flag(key: String) = this[key]?.jsonPrimitive?.let { it.booleanOrNull ?: (it.intOrNull == 1) } ?: false
        return Settings(
            guid = text("guid"),
            email = text("email"),
            isEmailVerified = flag("email_verified"),
            smsNumber = text("sms_number"),
            isSmsVerified = flag("sms_verified"),
            authType = this["auth_type"]?.jsonPrimitive?.intOrNull ?: Settings.AUTH_TYPE_OFF,
            currency = text("currency"),
        )
    }

    private companion object {
        const val METHOD_GET_INFO = "get-info"
    }
}
