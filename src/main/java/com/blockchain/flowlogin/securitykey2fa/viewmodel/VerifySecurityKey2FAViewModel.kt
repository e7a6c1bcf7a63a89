package com.blockchain.flowlogin.securitykey2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.utils.awaitOutcome
import timber.log.Timber

/** The one-time code a security key types when touched. */
class VerifySecurityKey2FAViewModel(
    private val authDataManager: AuthDataManager,
) : MviViewModel<
    VerifySecurityKey2FAIntent,
    VerifySecurityKey2FAViewState,
    VerifySecurityKey2FAModelState,
    VerifySecurityKey2FANavigationEvent,
    ModelConfigArgs.NoArgs,
    >(VerifySecurityKey2FAModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun VerifySecurityKey2FAModelState.reduce() = VerifySecurityKey2FAViewState(error = error)

    override suspend fun handleIntent(modelState: VerifySecurityKey2FAModelState, intent: VerifySecurityKey2FAIntent) {
        when (intent) {
            is VerifySecurityKey2FAIntent.LoadData ->
                updateState { copy(guid = intent.guid, payloadJson = intent.payloadJson) }
            is VerifySecurityKey2FAIntent.SubmitSecurityKeyCode -> {
                updateState { copy(error = null) }
                authDataManager.sessionId.awaitOutcome()
                    .flatMap { session ->
                        authDataManager.submitTwoFactorCode(session, modelState.guid, intent.code).awaitOutcome()
                    }
                    .doOnSuccess { body -> navigate(VerifySecurityKey2FANavigationEvent.SecurityKeyVerified(body.string())) }
                    .doOnFailure { e ->
                        Timber.e(e, "Security key code refused")
                        updateState { copy(error = VerifySecurityKey2FAError.VerifyError) }
                    }
            }
        }
    }
}
