package com.blockchain.settings.twofa.methods

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.outcome.Outcome
import com.blockchain.settings.Settings
import com.blockchain.settings.SettingsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** A second factor the user can set up, in the order the screen offers them. */
enum class TwoFAMethod { SMS, Authenticator, SecurityKey }

/** The wallet's second factor as the service codes it, in the order of its codes' meaning here. */
enum class AuthType { None, GoogleAuth, Email, YubiKey, Sms, Unknown }

/** What the 2FA screen needs of the wallet's settings. */
data class SecuritySettings(
    val smsNumber: String?,
    val smsVerified: Boolean,
    val smsDialCode: String?,
    val authType: AuthType
)

/** The wallet's settings as the 2FA screen sees them: read now, then again each time they change. */
fun SettingsService.observeSettings(): Flow<SecuritySettings?> = flow {
    if (getSettings() is Outcome.Failure) emit(null)
    emitAll(settingsUpdates.map { it.toSecuritySettings() })
}

fun Settings.toSecuritySettings() = SecuritySettings(
    smsNumber = smsNumber.ifEmpty { null },
    smsVerified = isSmsVerified,
    smsDialCode = null,
    authType = when (authType) {
        Settings.AUTH_TYPE_OFF -> AuthType.None
        Settings.AUTH_TYPE_GOOGLE_AUTHENTICATOR -> AuthType.GoogleAuth
        Settings.AUTH_TYPE_YUBI_KEY -> AuthType.YubiKey
        Settings.AUTH_TYPE_SMS -> AuthType.Sms
        else -> AuthType.Unknown
    }
)

/** Why a code or a 2FA request failed. */
sealed interface CodeError
data object InvalidCode : CodeError
data object GenericError : CodeError

/** The second factor, set up and turned off. */
interface TwoFactorService {
    suspend fun sendSmsCode(phoneNumber: String): Outcome<CodeError, Unit>
    suspend fun verifySmsCode(phoneNumber: String, code: String): Outcome<CodeError, Unit>
    suspend fun smsResendCooldown(phoneNumber: String): Int
    suspend fun enableSms(): Outcome<CodeError, Unit>
    suspend fun setupAuthenticator(): Outcome<CodeError, String>
    suspend fun verifyAuthenticatorCode(code: String): Outcome<CodeError, Unit>
    suspend fun addSecurityKey(otp: String): Outcome<CodeError, Unit>
    suspend fun disableTwoFactor(): Outcome<CodeError, Unit>
}

/** Whether SMS may not be used as a second factor for this user. */
interface KycService {
    suspend fun isSmsRestricted(): Boolean
}

/** Checks a number typed with its calling code and gives it in full (`+<code><number>`), or null. */
interface InputFormatChecker {
    fun normalizePhoneNumber(callingCode: Int, number: String): String?
}

// Steps of the setup
sealed interface TwoFAStep
data object PhoneNumberStep : TwoFAStep
data class SmsCodeStep(val phoneNumber: String, val fromPhoneEntry: Boolean) : TwoFAStep
data class AuthenticatorSetupStep(val secret: String?) : TwoFAStep
data class AuthenticatorCodeStep(val secret: String) : TwoFAStep
data object SecurityKeyStep : TwoFAStep

// Countries of the dial code picker
sealed interface Countries
data object CountriesLoading : Countries
data class CountryItem(val code: String)
data class CountriesLoaded(val countries: List<CountryItem>, val selected: CountryItem?, val current: CountryItem?) : Countries

data class TwoFAMethodsModelState(
    val settings: SecuritySettings?,
    val isSmsUnavailable: Boolean?,
    val step: TwoFAStep?,
    val countries: Countries?,
    val dialCode: String,
    val countryCode: String?,
    val phoneNumber: String,
    val isPhoneNumberInvalid: Boolean,
    val code: String,
    val isCodeInvalid: Boolean,
    val error: CodeError?,
    val isLoading: Boolean,
    val resendSeconds: Int,
    val showOtherMethods: Boolean,
    val showDisableDialog: Boolean
) : ModelState

// The methods part of the screen
sealed interface EnabledMethod {
    val method: TwoFAMethod
}
data object AuthenticatorEnabled : EnabledMethod {
    override val method = TwoFAMethod.Authenticator
}
data object SecurityKeyEnabled : EnabledMethod {
    override val method = TwoFAMethod.SecurityKey
}
data class SmsEnabled(val phoneNumber: String) : EnabledMethod {
    override val method = TwoFAMethod.SMS
}

sealed interface MethodsLayout
data object MethodsLoading : MethodsLayout
data class NoActiveMethod(val methods: List<TwoFAMethod>) : MethodsLayout
data class ActiveMethod(val enabled: EnabledMethod?, val methods: List<TwoFAMethod>, val showOtherMethods: Boolean) : MethodsLayout

// The step part of the screen
sealed interface StepViewState
data class PhoneNumberViewState(
    val dialCode: String,
    val countryCode: String?,
    val phoneNumber: String,
    val isLoadingCountries: Boolean,
    val isPhoneNumberInvalid: Boolean,
    val error: CodeError?,
    val buttonState: ButtonState
) : StepViewState
data class SmsCodeViewState(
    val phoneNumber: String,
    val code: String,
    val isCodeInvalid: Boolean,
    val error: CodeError?,
    val isLoading: Boolean,
    val resendSeconds: Int
) : StepViewState
data class AuthenticatorSetupViewState(val secret: String?, val uri: String?, val error: CodeError?) : StepViewState
data class AuthenticatorCodeViewState(val code: String, val isCodeInvalid: Boolean, val error: CodeError?, val isLoading: Boolean) : StepViewState
data class SecurityKeyViewState(val isCodeInvalid: Boolean, val error: CodeError?, val isLoading: Boolean) : StepViewState

data class TwoFAMethodsViewState(
    val layout: MethodsLayout,
    val step: StepViewState?,
    val showDisableDialog: Boolean,
    val isLoading: Boolean
) : ViewState

sealed interface TwoFAMethodsIntent : Intent<TwoFAMethodsModelState>
data class MethodSelected(val method: TwoFAMethod) : TwoFAMethodsIntent
data object ToggleOtherMethods : TwoFAMethodsIntent
data object DisableClicked : TwoFAMethodsIntent
data object DisableDismissed : TwoFAMethodsIntent
data object DisableConfirmed : TwoFAMethodsIntent
data object DialCodeClicked : TwoFAMethodsIntent
data class DialCodeSelected(val dialCode: String, val countryCode: String) : TwoFAMethodsIntent
data class PhoneNumberChanged(val number: String) : TwoFAMethodsIntent
data object PhoneNumberSubmitted : TwoFAMethodsIntent
data class CodeChanged(val code: String) : TwoFAMethodsIntent
data object ResendCodeClicked : TwoFAMethodsIntent
data object RetryAuthenticatorSetup : TwoFAMethodsIntent
data object OpenAuthenticatorClicked : TwoFAMethodsIntent
data object CopySecretClicked : TwoFAMethodsIntent
data object AuthenticatorSetupContinue : TwoFAMethodsIntent
data class CodePasted(val text: String) : TwoFAMethodsIntent
data object CodeErrorDismissed : TwoFAMethodsIntent
data class SecurityKeyOtpEntered(val otp: String) : TwoFAMethodsIntent
data object BackClicked : TwoFAMethodsIntent
data object CloseClicked : TwoFAMethodsIntent

sealed interface TwoFAMethodsNavigation
data object MethodEnabled : TwoFAMethodsNavigation
data class ShowError(val error: CodeError) : TwoFAMethodsNavigation
data class PickCountry(val countries: CountriesLoaded) : TwoFAMethodsNavigation
data class OpenAuthenticatorApp(val uri: String) : TwoFAMethodsNavigation
data class CopySecret(val secret: String) : TwoFAMethodsNavigation

fun emptyIfNull(value: String?): String = value.orEmpty()

/** The number with its last four digits shown, e.g. "+44 ••••0123". */
fun formatPhoneNumber(number: String): String =
    if (number.length <= 4) number else number.take(3) + " ••••" + number.takeLast(4)

/** The link an authenticator app opens to add the wallet's [secret]. */
fun authenticatorUri(secret: String): String = "otpauth://totp/Wallet?secret=$secret&issuer=Wallet"
