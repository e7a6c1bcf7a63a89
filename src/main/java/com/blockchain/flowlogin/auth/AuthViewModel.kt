/*
 * Drives the login entry screen. On creation it stores the demo credentials and checks API health
 * in the background, then maps model state to view state. User intents either update the email, or
 * finish a Google sign-in by recording analytics, logging the login and navigating to PIN entry,
 * or clear the stored session id and recovery phrase.
 */
package com.blockchain.flowlogin.auth

import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.analytics.events.DeepLinkAnalyticsEvent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.domain.LoginService
import com.blockchain.nabu.datamanagers.ApiStatus
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.awaitOutcome
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AuthViewModel(
    private val apiStatus: ApiStatus,
    private val environmentConfig: EnvironmentConfig,
    private val authDataManager: AuthDataManager,
    private val authFlowStore: AuthFlowStore,
    private val loginService: LoginService,
    private val deepLinkAnalytics: DeepLinkAnalytics
) :
    MviViewModel<
        AuthIntent,
        AuthViewState,
        AuthModelState,
        AuthNavigation,
        ModelConfigArgs.NoArgs>(AuthModelState()) {

    /**
     * Demo credentials are stored synchronously, so the first view state can already match a demo
     * email, while the health check finishes later on a coroutine.
     */
    init {
        updateState {
            it.copy(demoCredentials = environmentConfig.demoAccountLoginCredentials)
        }
        viewModelScope.launch { checkApiHealth() }
    }

    override fun AuthModelState.reduce(): AuthViewState =
        AuthViewState(
            showApiOutageMessage = !isApiHealthy,
            showManualPairing = environmentConfig.isRunningInDebugMode(),
            email = email,
            guid = if (email.trim().equals(demoCredentials?.email?.trim(), true)) {
                demoCredentials?.guid
            } else {
                // No match, or a matching demo entry whose guid is null, falls back to the guid
                // kept in state.
                null
            } ?: guid,
            isDemoAccount = email.trim().equals(demoCredentials?.email?.trim(), true)
        )

    override suspend fun handleIntent(modelState: AuthModelState, intent: AuthIntent) {
        when (intent) {
            is AuthIntent.UpdateEmail -> {
                updateState {
                    it.copy(
                        email = intent.email
                    )
                }
            }
            is AuthIntent.GoogleSignInResult -> {
                // The customer id is set first so the sign-up event below is logged after it.
                deepLinkAnalytics.setupCustomerId(intent.result.userId)
                if (intent.result.isSignUp) {
                    deepLinkAnalytics.logEvent(DeepLinkAnalyticsEvent.SignedUp)
                }
                loginService.onLogin(LoginMethod.ThirdPartyCredentials.GoogleSignIn)
                navigate(AuthNavigation.NavigateToPinScreen)
            }
            is AuthIntent.ResetAuthFlowState -> {
                // Both stores are cleared, so a new login attempt starts without the previous
                // session id or recovery phrase.
                authDataManager.clearSessionId()
                authFlowStore.clearRecoveryPhrase()
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun checkApiHealth() {
        val apiHealth = withContext(Dispatchers.IO) {
            // A failed or empty health result counts as healthy, so the outage message only
            // appears when the check explicitly returns false.
            apiStatus.isHealthy().awaitOutcome().getOrNull() ?: true
        }

        updateState {
            it.copy(isApiHealthy = apiHealth)
        }
    }
}
