/*
 * Lists login attempt outcomes, from None through failure kinds to Complete.
 */
package com.blockchain.flowlogin.login

enum class AuthStatus {
    None,
    InvalidPassword,
    PairingFailed,
    AccountLocked,
    AuthFailed,
    InitialError,
    GetSessionId,
    Complete,
}
