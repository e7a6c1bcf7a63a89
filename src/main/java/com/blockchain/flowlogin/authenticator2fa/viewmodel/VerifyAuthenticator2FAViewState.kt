package com.blockchain.flowlogin.authenticator2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class VerifyAuthenticator2FAViewState(
    val error: VerifyAuthenticator2FAError?,
    val isLoading: Boolean,
) : ViewState
