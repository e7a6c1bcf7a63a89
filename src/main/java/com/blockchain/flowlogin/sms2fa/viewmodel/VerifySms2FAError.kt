package com.blockchain.flowlogin.sms2fa.viewmodel

enum class VerifySms2FAError {
    VerifyError,
    ResendError,
}
