/*
 * Holds the login screen's model data: API health, typed email, stored guid and optional
 * demo-account credentials.
 */
package com.blockchain.flowlogin.auth

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.democredentials.DemoAccountCredentials

data class AuthModelState(
    val isApiHealthy: Boolean = true,
    val email: String = "",
    val guid: String = "",
    val demoCredentials: DemoAccountCredentials? = null
) : ModelState
