package com.blockchain.flowlogin.auth

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.googleauth.GoogleAuthResult

sealed interface AuthIntent : Intent<AuthModelState> {
    data class UpdateEmail(val email: String) : AuthIntent
    data class GoogleSignInResult(val result: GoogleAuthResult) : AuthIntent
    data object ResetAuthFlowState : AuthIntent
}
