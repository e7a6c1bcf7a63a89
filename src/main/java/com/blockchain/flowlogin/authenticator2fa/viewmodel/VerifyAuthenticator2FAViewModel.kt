package com.blockchain.flowlogin.authenticator2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.utils.awaitOutcome
import timber.log.Timber

/** The code of the authenticator app paired with the wallet. */
class VerifyAuthenticator2FAViewModel(
    private val authDataManager: AuthDataManager,
) : MviViewModel<
    VerifyAuthenticator2FAIntent,
    VerifyAuthenticator2FAViewState,
    VerifyAuthenticator2FAModelState,
    VerifyAuthenticator2FANavigationEvent,
    ModelConfigArgs.NoArgs,
    >(VerifyAuthenticator2FAModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun VerifyAuthenticator2FAModelState.reduce() =
        VerifyAuthenticator2FAViewState(error = error, isLoading = isLoading)

    override suspend fun handleIntent(
        modelState: VerifyAuthenticator2FAModelState,
        intent: VerifyAuthenticator2FAIntent,
    ) {
        when (intent) {
            is VerifyAuthenticator2FAIntent.LoadData ->
                updateState { copy(guid = intent.guid, payloadJson = intent.payloadJson) }
            is VerifyAuthenticator2FAIntent.SubmitTwoFactorCode -> {
                updateState { copy(isLoading = true, error = null, code = intent.code) }
                authDataManager.sessionId.awaitOutcome()
                    .flatMap { session ->
                        authDataManager.submitTwoFactorCode(session, modelState.guid, intent.code).awaitOutcome()
                    }
                    .doOnSuccess { body ->
                        updateState { copy(isLoading = false) }
                        navigate(VerifyAuthenticator2FANavigationEvent.CodeVerified(body.string()))
                    }
                    .doOnFailure { e ->
                        Timber.e(e, "Authenticator code refused")
                        updateState { copy(isLoading = false, error = VerifyAuthenticator2FAError.VerifyError) }
                    }
            }
        }
    }
}
