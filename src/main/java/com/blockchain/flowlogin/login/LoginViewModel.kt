/*
 * Runs the password step of wallet login: on creation it fetches the encrypted wallet payload for
 * the account's guid and session, then waits for a password. On login it either stores the
 * password in AuthFlowStore and hands off to a 2FA screen, or decrypts the payload right away. The
 * 2FA path comes back through OnTwoFaPayloadReceived, which reads the stored password and then
 * clears it. After a successful decrypt it copies wallet credentials into AuthPrefs, then either
 * asks for a second password or marks mobile setup on the server before going to PIN entry.
 * Failures are sent through ShowError, which maps the exception to an AuthStatus.
 */
package com.blockchain.flowlogin.login

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.auth.model.AccountLockedException
import com.blockchain.core.auth.model.InitialErrorException
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.AuthInfo
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.preferences.AuthPrefs
import com.blockchain.utils.awaitOutcome
import info.blockchain.wallet.exceptions.DecryptionException
import info.blockchain.wallet.exceptions.HDWalletException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import piuk.blockchain.android.fraud.domain.service.FraudFlow
import piuk.blockchain.android.fraud.domain.service.FraudService

class LoginViewModel(
    private val walletInfo: AuthInfo.LoginAuthInfo,
    private val authDataManager: AuthDataManager,
    private val payloadDataManager: PayloadDataManager,
    private val authPrefs: AuthPrefs,
    private val fraudService: FraudService,
    private val remoteLogger: RemoteLogger,
    private val authFlowStore: AuthFlowStore
) : MviViewModel<
        LoginIntent,
        LoginViewState,
        LoginModelState,
        LoginNavigation,
        ModelConfigArgs.NoArgs
        >(
    LoginModelState()
) {
    // Runs at construction, so a blank sessionId makes getPayload's require throw
    // IllegalArgumentException before the view model exists.
    init {
        val account = walletInfo.accountWallet
        updateState { it.copy(walletInfo = walletInfo) }
        getPayload(account.guid, account.sessionId)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    // The button shows Loading while verifying. It stays Disabled until the payload has arrived
    // and the password is non-blank. For example, with the payload loaded and a password of "   ",
    // the result is Disabled.
    override fun reduce(state: LoginModelState): LoginViewState {
        return LoginViewState(
            isVerifying = state.isVerifying,
            authStatus = state.authStatus,
            loginButtonState = when {
                state.isVerifying -> ButtonState.Loading
                state.payloadJson.isNullOrBlank() -> ButtonState.Disabled
                else -> {
                    if (state.passwordInput.isNotBlank()) {
                        ButtonState.Enabled
                    } else {
                        ButtonState.Disabled
                    }
                }
            }
        )
    }

    override suspend fun handleIntent(
        modelState: LoginModelState,
        intent: LoginIntent
    ) {
        when (intent) {
            is LoginIntent.PasswordChanged -> updateState {
                // Typing resets the error status, so a previous invalid-password message
                // disappears once the user edits.
                it.copy(
                    passwordInput = intent.value,
                    authStatus = AuthStatus.None
                )
            }
            // If the payload fetch hasn't finished or failed, payloadJson is null and the click
            // does nothing.
            LoginIntent.LoginClicked -> modelState.payloadJson?.let {
                proceedWithAuthentication(
                    payload = it,
                    password = modelState.passwordInput
                )
            }

            is LoginIntent.OnTwoFaPayloadReceived -> {
                // The password was put in the store by proceedWithAuthentication before navigating
                // to 2FA. If it is missing, error throws an IllegalStateException instead of
                // verifying.
                verifyPassword(
                    payload = intent.payloadJson,
                    password = authFlowStore.peekPassword()?.concatToString()
                        ?: error(IllegalArgumentException("pwd null"))
                )

                // Runs after verifyPassword returns, which reports failures through doOnFailure
                // rather than throwing. The stored password is therefore cleared on both outcomes.
                authFlowStore.clearPassword()
            }

            is LoginIntent.UpdateMobileSetup -> {
                updateAccount(intent.isMobileSetup, intent.deviceType)
            }

            is LoginIntent.ShowError ->
                updateState {
                    it.copy(
                        isVerifying = false,
                        authStatus = mapThrowableToAuthStatus(intent.throwable)
                    )
                }
        }
    }

    fun getPayload(guid: String, sessionId: String) {
        require(sessionId.isNotBlank()) { "sessionId is empty" }
        viewModelScope.launch {
            authDataManager
                .getEncryptedPayloadObject(
                    guid = guid,
                    sessionId = sessionId,
                    canRetry = false
                ).awaitOutcome()
                .doOnSuccess { payloadJson ->
                    updateState {
                        // Once this is non-blank, reduce can enable the login button.
                        it.copy(payloadJson = payloadJson.toString())
                    }
                }.doOnFailure { e ->
                    onIntent(LoginIntent.ShowError(e))
                }
        }
    }

    private suspend fun proceedWithAuthentication(payload: String, password: String) {
        updateState { it.copy(isVerifying = true) }

        // On the 2FA path isVerifying stays true, because nothing here resets it before navigating
        // away.
        if (walletInfo.accountWallet.twoFaMethod != TwoFAMethod.Off) {
            // Stored as a char array and read back when the 2FA screen returns the payload through
            // OnTwoFaPayloadReceived.
            authFlowStore.putPassword(password.toCharArray())

            navigate(
                LoginNavigation.Show2FAScreen(
                    guid = walletInfo.accountWallet.guid,
                    payload = payload,
                    authMethod = walletInfo.accountWallet.twoFaMethod
                )
            )
        } else {
            verifyPassword(payload, password)
        }
    }

    private suspend fun verifyPassword(payload: String, password: String) {
        updateState { it.copy(isVerifying = true) }

        // Only the decryption runs on IO; the success and failure handlers run after withContext
        // returns.
        withContext(Dispatchers.IO) {
            payloadDataManager.initializeFromPayload(
                payload.toString(),
                password
            ).awaitOutcome()
        }.doOnSuccess {
            // Must come before updateAccount, which reads walletGuid and sharedKey from authPrefs
            // rather than from the wallet.
            updateAuthPrefsFromWallet()
            // A double-encrypted wallet stops here at the second-password sheet, and mobile setup
            // is not sent on this path.
            if (payloadDataManager.isDoubleEncrypted) {
                updateState { it.copy(isVerifying = false) }
                navigate(LoginNavigation.ShowSecondPasswordSheet)
            } else {
                // Routed through handleIntent to updateAccount; isVerifying stays true until that
                // call finishes.
                onIntent(
                    LoginIntent.UpdateMobileSetup(
                        isMobileSetup = true,
                        deviceType = DEVICE_TYPE_ANDROID
                    )
                )
            }
        }.doOnFailure { e ->
            updateState { it.copy(isVerifying = false) }
            onIntent(LoginIntent.ShowError(e))
        }
    }

    private suspend fun updateAccount(isMobileSetup: Boolean, deviceType: Int) {
        withContext(Dispatchers.IO) {
            authDataManager.updateMobileSetup(
                guid = authPrefs.walletGuid,
                sharedKey = authPrefs.sharedKey,
                isMobileSetup = isMobileSetup,
                deviceType = deviceType
            ).awaitOutcome()
        }.doOnSuccess {
            updateState { it.copy(isVerifying = false) }
            // The login fraud flow is ended only after the server accepts the mobile setup.
            fraudService.endFlow(FraudFlow.LOGIN)
            navigate(LoginNavigation.GoToPinEntry)
        }.doOnFailure { e ->
            updateState { it.copy(isVerifying = false) }
            // A failure here is logged remotely as well as shown to the user.
            remoteLogger.logNonFatal(
                throwable = e,
                message = "CRITICAL FLOW (login): Error occurred while trying to login"
            )
            onIntent(LoginIntent.ShowError(e))
        }
    }

    private fun updateAuthPrefsFromWallet() {
        val wallet = payloadDataManager.wallet
        authPrefs.sharedKey = wallet.sharedKey
        authPrefs.walletGuid = wallet.guid
        authPrefs.emailVerified = true
        authPrefs.pinId = ""
    }

    // Exceptions from payload fetch, decryption and mobile setup all land here. Any type not
    // listed, for example a network error, becomes AuthFailed.
    private fun mapThrowableToAuthStatus(throwable: Throwable) =
        when (throwable) {
            is DecryptionException -> AuthStatus.InvalidPassword
            is HDWalletException -> AuthStatus.PairingFailed
            is AccountLockedException -> AuthStatus.AccountLocked
            is InitialErrorException -> AuthStatus.InitialError
            else -> AuthStatus.AuthFailed
        }

    companion object {
        private const val DEVICE_TYPE_ANDROID = 2
    }
}
