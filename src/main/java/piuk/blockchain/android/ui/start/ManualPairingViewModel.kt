package piuk.blockchain.android.ui.start

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.auth.model.InitialErrorException
import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.flowlogin.domain.LoginService
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.preferences.AuthPrefs
import com.blockchain.utils.awaitOutcome
import info.blockchain.wallet.exceptions.DecryptionException
import timber.log.Timber

data class ManualPairingModelState(
    val guid: String,
    val password: String = "",
    val isLoading: Boolean = false,
    val error: ManualPairingError? = null,
) : ModelState

data class ManualPairingViewState(
    val guid: String,
    val password: String,
    val isLoading: Boolean,
    val error: ManualPairingError?,
) : ViewState

sealed interface ManualPairingError {
    data object InvalidPassword : ManualPairingError
    data class Refused(val reason: String) : ManualPairingError
    data object Failed : ManualPairingError
}

sealed interface ManualPairingIntent : Intent<ManualPairingModelState> {
    data class GuidChanged(val guid: String) : ManualPairingIntent
    data class PasswordChanged(val password: String) : ManualPairingIntent
    data object Continue : ManualPairingIntent {
        override fun isValidFor(modelState: ManualPairingModelState) =
            !modelState.isLoading && modelState.guid.isNotBlank() && modelState.password.isNotEmpty()
    }
}

sealed interface ManualPairingNavigation : NavigationEvent {
    data object GoToPinCreation : ManualPairingNavigation
}

/**
 * Pairs the wallet with the given id: its payload, fetched for this session, opened with the
 * password. The wallet service may first ask for the sign-in link it mails to be approved.
 */
class ManualPairingViewModel(
    prefilledGuid: String,
    private val authDataManager: AuthDataManager,
    private val payloadDataManager: PayloadDataManager,
    private val authPrefs: AuthPrefs,
    private val loginService: LoginService,
) : MviViewModel<
    ManualPairingIntent,
    ManualPairingViewState,
    ManualPairingModelState,
    ManualPairingNavigation,
    ModelConfigArgs.NoArgs,
    >(ManualPairingModelState(guid = prefilledGuid)) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun ManualPairingModelState.reduce() =
        ManualPairingViewState(guid = guid, password = password, isLoading = isLoading, error = error)

    override suspend fun handleIntent(modelState: ManualPairingModelState, intent: ManualPairingIntent) {
        when (intent) {
            is ManualPairingIntent.GuidChanged -> updateState { copy(guid = intent.guid, error = null) }
            is ManualPairingIntent.PasswordChanged -> updateState { copy(password = intent.password, error = null) }
            ManualPairingIntent.Continue -> pair(modelState.guid.trim(), modelState.password)
        }
    }

    private suspend fun pair(guid: String, password: String) {
        updateState { copy(isLoading = true, error = null) }
        authDataManager.sessionId.awaitOutcome()
            .flatMap { session -> authDataManager.getEncryptedPayloadObject(guid, session, canRetry = false).awaitOutcome() }
            .flatMap { payload -> payloadDataManager.initializeFromPayload(payload.toString(), password).awaitOutcome() }
            .doOnSuccess {
                val wallet = payloadDataManager.wallet
                authPrefs.walletGuid = wallet.guid
                authPrefs.sharedKey = wallet.sharedKey
                authPrefs.pinId = ""
                loginService.onLogin(LoginMethod.BlockchainCredentials)
                updateState { copy(isLoading = false) }
                navigate(ManualPairingNavigation.GoToPinCreation)
            }
            .doOnFailure { e ->
                Timber.e(e, "Manual pairing failed")
                val error = when (e) {
                    is DecryptionException -> ManualPairingError.InvalidPassword
                    is InitialErrorException -> ManualPairingError.Refused(e.message.orEmpty())
                    else -> ManualPairingError.Failed
                }
                updateState { copy(isLoading = false, error = error) }
            }
    }
}
