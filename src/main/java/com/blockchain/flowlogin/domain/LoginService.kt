/*
 * Contract for reading, changing and recording the user's login method.
 */
package com.blockchain.flowlogin.domain

import com.blockchain.core.auth.model.LoginMethod

interface LoginService {
    var loginMethod: LoginMethod

    fun onLogin(loginMethod: LoginMethod)
}
