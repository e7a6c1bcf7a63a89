/*
 * Declares the auth state that startup reads: the login method and session, where a cold start
 * should go, and whether bootstrap, unlock and DeFi access are allowed.
 */
package com.blockchain.preferences

import com.blockchain.core.auth.model.LoginMethod

interface AuthSnapshot {
    fun loginMethod(): LoginMethod
    fun isLoggedIn(): Boolean
    fun onEmailLogin(guid: String, sharedKey: String)
    fun onGoogleLogin(userId: String, refreshToken: String, refreshTokenId: String)
    fun clearPin()

    fun coldStartDestination(): ColdStartDestination

    fun canBootstrap(pinValidated: Boolean): Boolean

    fun isAppUnlocked(): Boolean

    fun custodialAuthUsesOfflineToken(): Boolean

    fun defiUnlocked(payloadInitialised: Boolean): Boolean
}
