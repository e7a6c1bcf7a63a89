package com.blockchain.webauth.navigation

import com.blockchain.navigation.ComposeNavigationDestination

/** The sheets of a browser's login request: the request, then how it ended. */
sealed class WebAuthDestination(override val route: String) : ComposeNavigationDestination {
    data object AuthLoginRequest : WebAuthDestination("web_auth_login_request?PAYLOAD={PAYLOAD}")

    data object AuthLoginRequestStatus : WebAuthDestination("web_auth_login_request_status/{STATUS}")

    companion object {
        /**
         * The link a browser's login request comes as: its fields, `NAME=value` pairs joined by `&`
         * with each value URL-encoded, in the `payload` query parameter.
         */
        const val LOGIN_REQUEST_LINK = "https://wallet-service.example/login-request?payload={PAYLOAD}"
    }
}
