/*
 * Runs Google authentication and passes a successful result to the auth view model as a
 * GoogleSignInResult intent. A failure is only logged, so the view model receives no intent in
 * that case, and nothing is returned to the caller.
 */
package com.blockchain.flowlogin.sso.auth.composable

import android.content.Context
import com.blockchain.flowlogin.sso.auth.AuthIntent
import com.blockchain.flowlogin.sso.auth.AuthViewModel
import com.blockchain.googleauth.GoogleAuthenticationService
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import timber.log.Timber

private suspend fun signInWithGoogle(
    googleAuthService: GoogleAuthenticationService,
    context: Context,
    viewModel: AuthViewModel
) {
    googleAuthService.authenticate(context).doOnSuccess { result ->
        viewModel.onIntent(AuthIntent.GoogleSignInResult(result))
    }.doOnFailure { error ->
        Timber.e(error, "Google sign-in authentication failed")
    }
}
