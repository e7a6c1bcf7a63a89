/*
 * Stores the user's chosen login method in auth preferences by its enum name and reads it back.
 * Reads fall back to BlockchainCredentials when the stored value cannot be converted.
 */
package com.blockchain.flowlogin.data.login

import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.core.auth.model.toLoginMethod
import com.blockchain.flowlogin.domain.LoginService
import com.blockchain.logging.RemoteLogger
import com.blockchain.preferences.AuthPrefs

class LoginRepository(
    private val authPrefs: AuthPrefs,
    private val remoteLogger: RemoteLogger
) : LoginService {

    override var loginMethod: LoginMethod
        get() = authPrefs.loginMethod.toLoginMethod() ?: run {
            // The fallback is not saved back, so every read of an unconvertible value logs this
            // event again.
            remoteLogger.logEvent("Login method not found in preferences, defaulting to BlockchainCredentials")
            LoginMethod.BlockchainCredentials
        }
        set(value) {
            authPrefs.loginMethod = value.name
        }

    override fun onLogin(loginMethod: LoginMethod) {
        authPrefs.loginMethod = loginMethod.name
    }
}
