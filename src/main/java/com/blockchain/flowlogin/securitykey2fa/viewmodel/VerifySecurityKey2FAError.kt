package com.blockchain.flowlogin.securitykey2fa.viewmodel

enum class VerifySecurityKey2FAError {
    VerifyError,
}
