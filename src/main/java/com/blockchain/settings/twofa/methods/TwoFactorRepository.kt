package com.blockchain.settings.twofa.methods

import com.blockchain.domain.eligibility.EligibilityProduct
import com.blockchain.domain.eligibility.EligibilityService
import com.blockchain.domain.eligibility.EligibleCountries
import com.blockchain.domain.eligibility.EligibleCountry
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.outcome.Outcome
import com.blockchain.settings.Settings
import com.blockchain.settings.SettingsService
import com.blockchain.settings.phonenumber.ChangePhoneNumberViewModel
import info.blockchain.wallet.api.WalletApi
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * [TwoFactorService] on the wallet service's settings methods. A code sent by SMS may be asked
 * for again after [RESEND_COOLDOWN_MS].
 */
class TwoFactorRepository(
    private val settingsService: SettingsService,
    private val walletApi: WalletApi,
    private val payloadDataManager: PayloadDataManager,
    private val clock: () -> Long = System::currentTimeMillis,
) : TwoFactorService {

    private val lastSent = ConcurrentHashMap<String, Long>()

    override suspend fun sendSmsCode(phoneNumber: String): Outcome<CodeError, Unit> =
        settingsService.updateSmsNumber(phoneNumber).toCodeOutcome(GenericError).also {
            if (it is Outcome.Success) lastSent[phoneNumber] = clock()
        }

    override suspend fun verifySmsCode(phoneNumber: String, code: String): Outcome<CodeError, Unit> =
        settingsService.verifySms(code).toCodeOutcome(InvalidCode)

    override suspend fun smsResendCooldown(phoneNumber: String): Int {
        val sent = lastSent[phoneNumber] ?: return 0
        return ((sent + RESEND_COOLDOWN_MS - clock()) / 1000).toInt().coerceAtLeast(0)
    }

    override suspend fun enableSms(): Outcome<CodeError, Unit> =
        settingsService.updateTwoFa(Settings.AUTH_TYPE_SMS).toCodeOutcome(GenericError)

    override suspend fun setupAuthenticator(): Outcome<CodeError, String> = try {
        val wallet = payloadDataManager.wallet
        val answer = walletApi.updateSettings("setup-google-auth", wallet.guid, wallet.sharedKey, "", null).awaitFirst()
        answer["secret"]?.jsonPrimitive?.contentOrNull?.let { Outcome.Success(it) } ?: Outcome.Failure(GenericError)
    } catch (e: Exception) {
        Outcome.Failure(GenericError)
    }

    override suspend fun verifyAuthenticatorCode(code: String): Outcome<CodeError, Unit> =
        settingsService.update("verify-google-auth", code)

    override suspend fun addSecurityKey(otp: String): Outcome<CodeError, Unit> =
        settingsService.update("update-yubikey", otp)

    override suspend fun disableTwoFactor(): Outcome<CodeError, Unit> =
        settingsService.updateTwoFa(Settings.AUTH_TYPE_OFF).toCodeOutcome(GenericError)

    private suspend fun SettingsService.update(method: String, payload: String): Outcome<CodeError, Unit> = try {
        val wallet = payloadDataManager.wallet
        walletApi.updateSettings(method, wallet.guid, wallet.sharedKey, payload, null).awaitFirst()
        // Read again, so the screens that follow the settings show the new second factor.
        getSettings()
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(InvalidCode)
    }

    private fun Outcome<Exception, Settings>.toCodeOutcome(error: CodeError): Outcome<CodeError, Unit> = when (this) {
        is Outcome.Success -> Outcome.Success(Unit)
        is Outcome.Failure -> Outcome.Failure(error)
    }

    private companion object {
        const val RESEND_COOLDOWN_MS = 30_000L
    }
}

/** SMS is open to every user here. */
class OpenSmsKycService : KycService {
    override suspend fun isSmsRestricted(): Boolean = false
}

/** The countries of the dial codes settings offers. */
class DialCodeEligibilityService : EligibilityService {
    override suspend fun getCountries(product: EligibilityProduct): Outcome<Exception, EligibleCountries> =
        Outcome.Success(
            EligibleCountries(
                countries = ChangePhoneNumberViewModel.DIAL_CODES.map { EligibleCountry(it.countryCode) },
                current = EligibleCountry(ChangePhoneNumberViewModel.DEFAULT_COUNTRY)
            )
        )
}

/** A number of 6 to 14 digits after its calling code. */
class PhoneNumberFormatChecker : InputFormatChecker {
    override fun normalizePhoneNumber(callingCode: Int, number: String): String? =
        number.filter(Char::isDigit).trimStart('0').takeIf { it.length in 6..14 }?.let { "+$callingCode$it" }
}
