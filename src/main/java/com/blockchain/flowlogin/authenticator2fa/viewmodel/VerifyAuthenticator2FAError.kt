package com.blockchain.flowlogin.authenticator2fa.viewmodel

enum class VerifyAuthenticator2FAError {
    VerifyError,
}
